/* Stand-in for the network client's @AddCommonParam annotation: on a boolean; true appends the common parameters (QueryFilterEngine) to the URL. */
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface AddCommonParam {}
