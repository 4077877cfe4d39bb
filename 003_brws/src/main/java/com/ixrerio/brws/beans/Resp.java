package com.ixrerio.brws.beans;

import com.ixrerio.brws.utils.AESTripleDESUtil;
import com.ixrerio.brws.utils.JSONUtils;
import com.ixrerio.brws.utils.PropertiesUtil;
import com.ixrerio.brws.utils.StringUtils;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("Resp")
public class Resp {
    /**
     * Never assigned; getProperty is static, so the lookup through it never throws.
     */
    private static PropertiesUtil properties = null;
    private Logger logger = LoggerFactory.getLogger(Resp.class);

    /**
     * Serializes the response object to JSON and, when RESP_ENCRYPT is "Y",
     * encrypts it with the session key (C000 responses are never encrypted).
     * Returns 404 when there is nothing to send or encryption is not possible.
     */
    public <T> Response getResponse(T rs, String apiNo, String sessionKey) {
        if (rs != null) {
            String jsonStr = JSONUtils.convertToJSON(rs);
            jsonStr = StringUtils.replaceBlank(jsonStr);
            String encryptFlag = properties.getProperty("RESP_ENCRYPT");
            logger.info(String.format("Response JSON apiNo[%s] length[%d]", apiNo, jsonStr.length()));
           
            if (("Y").equals(encryptFlag) &&  !"C000".equals(apiNo)) {
                if (org.apache.commons.lang3.StringUtils.isNotBlank(sessionKey)) {                   
                	try {
                		jsonStr = AESTripleDESUtil.Encrypt(jsonStr, sessionKey);  
                		logger.info(String.format(" === RESPONSE CIPHER DATA JSONSTR[%s]===",StringUtils.replaceBlank(jsonStr)));
                		// Decrypts the fresh ciphertext to confirm it round-trips; a failure here also lands
                		// in the catch and yields 404.
                		AESTripleDESUtil.Decrypt(jsonStr, sessionKey);
    				} catch (Exception e) {
    					logger.error(String.format(" === RESPONSE ENCRYPT ERROR, API:[%s]===",apiNo));
    					// Any encryption failure returns 404 with no body, and the plain JSON is
    					// never sent.
    					return Response.ok().status(404).build();
    				}
                } else {                	
                	// Encryption is required but no key is available, so nothing is sent.
                	logger.error(String.format("=== SESSIONKEY IS NULL ===",sessionKey,jsonStr));
                	return Response.ok().status(404).build();
                }               
            } 
            return Response.ok(jsonStr).status(200).build();
        } else {
            return Response.ok().status(404).build();
        }
    }
}
