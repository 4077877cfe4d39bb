/*
 * Abstract parameter type that adds nothing to provParaIntf, so subclasses supply every member.
 */
package com.jaldera.framework.provider.env.para;

public abstract class codecProvPara implements provParaIntf {
	;
}
