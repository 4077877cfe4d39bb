package com.jaldera.wsm.intf;

/**
 * <pre>
 * This class defines the type of the engine
 * </pre>
 */
public class wsRsaEngineType {
    /**
     * Values start at 1, so an int left at its default of 0 matches no engine type.
     */
    public final static int NuD_AsymRsaNoPadding = 1;
    public final static int NuD_AsymRsaPKCS1v1_5Padding = 2;
    public final static int NuD_AsymRsaPKCS1v1_5Padding_PrivateOnly = 3;
    public final static int NuD_AsymRsaPKCS1v1_5Padding_PublicOnly = 4;
    public final static int NuD_AsymRsaOAEPPadding = 5;
    public final static int NuD_AsymRsaISO9796d1Padding = 6;
}
