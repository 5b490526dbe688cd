// Stand-in for the game-protection (security) SDK's packet channel (com.bytedance.gameprotect): a
// loopback queue; packets written are read back in order, and an echo request queues one packet.
// It carries nothing unless GameProtect was initialised with the packet channel on.
package com.bytedance.gameprotect;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class GPPacketChannel {
    private final ArrayDeque<byte[]> packets = new ArrayDeque<>();

    public static GPPacketChannel open() {
        return new GPPacketChannel();
    }

    public synchronized void testEchoRequest(int id) {
        packets.add(("echo " + id).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The next packet, or an empty one when none is waiting.
     */
    public synchronized byte[] readPacket() {
        byte[] packet = packets.poll();
        return packet == null ? new byte[0] : packet;
    }

    public byte[] readPacketText() {
        return readPacket();
    }

    /**
     * Queues the packet; answers its length (0 for none), or -1 with the channel off.
     */
    public synchronized int writePacket(byte[] data) {
        if (!GameProtect.packetChannelOn()) {
            return -1;
        }
        if (data == null) {
            return 0;
        }
        packets.add(data.clone());
        return data.length;
    }

    public int writePacketText(byte[] text) {
        return writePacket(text);
    }
}
