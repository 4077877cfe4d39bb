package com.ixrerio.brws.utils;

import java.security.SecureRandom;

/**
 * UUID產生工具
 * 
 */
public class IdGenerator {

    private static final SecureRandom secureRandom = new SecureRandom();
    
    public static synchronized String getUUID13() {
        StringBuffer sb = new StringBuffer();        
        // Picks 13 lowercase hex characters from a cryptographically strong source.
        for(int i=0;i<13;i++){
            char ctmp = Character.forDigit(secureRandom.nextInt(16), 16);
            sb.append(ctmp);            
        }
        
        return sb.toString();
    }

    /**
     * Description : 製作Sessionkey產生器
     */
    public static synchronized String getSessionKey() {
        StringBuffer sb = new StringBuffer();        
        for(int i=0;i<16;i++){
            // 16 lowercase hex characters from a cryptographically strong source
            char ctmp = Character.forDigit(secureRandom.nextInt(16), 16);
            sb.append(ctmp);            
        }
        
        return sb.toString();
    }
    
}
