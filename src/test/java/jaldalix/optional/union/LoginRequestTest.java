package jaldalix.optional.union;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LoginRequest's failure mapping: a token the server refuses keeps its code and message, and no session is made. */
public class LoginRequestTest extends LoginFlow {
    @Test
    public void refusedTokenFailsWithTheServerError() {
        LoginParams params = new LoginParams();
        params.setSource("bsdk");
        params.setToken("no-such-token");
        Answer answer = new Answer();
        new LoginRequest().login(params, answer);
        await("login answer", answer::answered);
        assertTrue(answer.ok.isEmpty());
        assertEquals(1004, answer.failed.get(0).code);
        assertEquals("token expired", answer.failed.get(0).message);
        assertTrue(UnionSdkManager.getInstance().getOpenId() == null || UnionSdkManager.getInstance().getOpenId().isEmpty());
    }
}
