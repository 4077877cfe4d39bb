/*
 * Runs one test pass on its own thread against a secureSrv client built from a comma-joined URL
 * list. It verifies an embedded signed sample, then logs in, signs and logs out, printing the
 * client's error message after each step that fails. The client object `ra` holds the session, so
 * Sign and Logout only run after Login returns 0. Logout sits in a finally block, and exceptions
 * from any step are caught and printed before the closing "ok" line.
 */
package com.welnotix.framework.mb;

/**
 *
 * <p/>Title: MyThread
 * <p/>Description: 測試用執行緒，先驗證一份 PKCS#7 範例資料，
 *                  再對 secureSrv 依序執行 Login、Sign、Logout 並印出錯誤訊息。
 *
 */
class MyThread extends Thread
{
  /**
   * The name goes to the Thread constructor and can be read back with getName().
   */
  MyThread( String name )
  {
    super( name );
  }
  /**
   * start() runs this method on the new thread; calling run() directly runs it on the caller's
   * thread instead.
   */
  public void   run()
  {
    // Stays null until the constructor succeeds; the early return below keeps it from being used
    // while null.
    secureSrv ra = null;
    // Both endpoints are joined by a comma into one string and passed to secureSrv as a single
    // argument; the setting secureSrv.urls replaces them.
    String servleturl = System.getProperty( "secureSrv.urls", "http://192.168.0.59:8086/iSecSvr/mod/omni/iGnrSvs.run,"+
    					"http://192.168.0.87:8086/iSecSvr/mod/omni/iGnrSvs.run" );
    String sign_1= "ZAd2tGC/nKxS8NJTuFw3VQIrPv83CYN/T0uIHaW2j8Wo7ULvAjQR+AW9J8vbyz9uNyH4uakorAx4YynG" +
    		"RLoWpGR3DH3rwzlRgh7WsZI88oTAjeOWllWoCudVC2l53WK7l02NsETrgpAW3AMiptmCtqkbKkTOyaeU" +
    		"zMv/+dbS5MU=@4526917D6055921BCE10D05C063D78F49AB997E8";
    String con_1= "dAB3AGMAYQAwADAAMQBAAHQAdwBjAGEALgBjAG8AbQAuAHQAdwA8AFAAQQBSAFQAPgA8AFAAQQBSAFQAPgA" +
    		"yADAAMQAwADAAMQAxADMAPABQAEEAUgBUAD4APABQAEEAUgBUAD4AMgA8AFAAQQBSAFQAPgBXAGUAbABjA" +
    		"G8AbQBlACAAVABvACAARgBJAE4ARQAgAGEAdAAgADIAMAAxADAALwAwADEALwAxADMAIAAwADkAOgAxADUAO" +
    		"gA0ADcA";
    String con_2 = "ssB3AGMAYQAwADAAMQBAAHQAdwBjAGEALgBjAG8AbQAuAHQAdwA8AFAAQQBSAFQAPgA8AFAAQQBSAFQAPgAyA" +
    		"DAAMQAwADAAMQAxADMAPABQAEEAUgBUAD4APABQAEEAUgBUAD4AMgA8AFAAQQBSAFQAPgBXAGUAbABjAG8AbQ" +
    		"BlACAAVABvACAARgBJAE4ARQAgAGEAdAAgADIAMAAxADAALwAwADEALwAxADMAIAAwADkAOgAxADUAOgA0ADcA";
    String p71 = "MIIGBgYJKoZIhvcNAQcCoIIF9zCCBfMCAQExCzAJBgUrDgMCGgUAMIHRBgkqhkiG9w0BBwGggcMEgcB0A" +
    		"HcAYwBhADAAMAAxAEAAdAB3AGMAYQAuAGMAbwBtAC4AdAB3ADwAUABBAFIAVAA+ADwAUABBAFIAVAA+ADIA" +
    		"MAAxADAAMAAxADEAMwA8AFAAQQBSAFQAPgA8AFAAQQBSAFQAPgAyADwAUABBAFIAVAA+AFcAZQBsAGMAbwBt" +
    		"AGUAIABUAG8AIABGAEkATgBFACAAYQB0ACAAMgAwADEAMAAvADAAMQAvADEAMwAgADAAOQA6ADEANQA6ADQ" +
    		"ANwCgggQHMIIEAzCCA2ygAwIBAgIESY/BKDANBgkqhkiG9w0BAQUFADBTMQswCQYDVQQGEwJUVzEOMAwGA1U" +
    		"EChMFVGFpQ0ExEDAOBgNVBAsTB1VzZXIgQ0ExIjAgBgNVBAMTGVRhaUNBIEluZm9ybWF0aW9uIFVzZXIgQ0E" +
    		"wHhcNMDkwMjA5MDUzNzQ0WhcNMTAwMjA5MDUzNzQ0WjCBmjELMAkGA1UEBhMCVFcxFDASBgNVBAoTC0luZm" +
    		"9ybWF0aW9uMSIwIAYDVQQLExlUYWlDQSBJbmZvcm1hdGlvbiBVc2VyIENBMRwwGgYDVQQLExM3MDc1OTAyOC1" +
    		"NQUlMU0lHTk9OMRMwEQYDVQQLEwpNQUlMU0lHTk9OMR4wHAYDVQQDExUxMTExMjIyMS0wMC1UcnVzdG1haWww" +
    		"gZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBALj3/qBEtU0zPyNp8V2uSUQLhZRxb6oNT5jKk2J9kFzf6XNaz" +
    		"Zpmcjf6U3qBnKeBDq9vz/YN6JWHQ86A3LB7ilU+bi41psYM92ZPEOr3sB1hKHA9TmcBqBWMGgh4wkLE7BbGEeG" +
    		"lJ/dMqS2R1XKt0HEmOGu2HR2R5hHNNBN5qsx1AgMBAAGjggGaMIIBljAOBgNVHQ8BAf8EBAMCA/gwHQYDVR0lBB" +
    		"YwFAYIKwYBBQUHAwIGCCsGAQUFBwMEMFQGA1UdHwRNMEswSaBHoEWGQ2h0dHA6Ly9zc2wudGFpY2EuY29tLnR3L" +
    		"3VzZXIvQ1JML1RhaUNBX0luZm9ybWF0aW9uX1VzZXJfQ0FfMjAwOC5jcmwwgZMGA1UdIASBizCBiDCBhQYHYIEe" +
    		"AwEIBTB6MEwGCCsGAQUFBwICMEAaPlRoaXMgY2VydGlmaWNhdGUgaXMgZm9yIHRoZSBzb2xlIHVzZSBvZiBUV0N" +
    		"BIGFuZCBpdHMgY3VzdG9tZXJzMCoGCCsGAQUFBwIBFh5odHRwOi8vd3d3LnR3Y2EuY29tLnR3L2Nwcy5hc3AwOgYI" +
    		"KwYBBQUHAQEELjAsMCoGCCsGAQUFBzABhh5odHRwOi8vT0NTUC50YWljYS5jb20udHc6ODAwMC8wHwYDVR0jBBgwF" +
    		"oAU3uTrghMSXRx8NXZYBZub5eZOQ7swEQYDVR0OBAoECEsbCI9QCd2WMAkGA1UdEwQCMAAwDQYJKoZIhvcNAQEF" +
    		"BQADgYEAnN83W7PUbvEpBjg48fihjQxvfB83BS2Vs8bvmdGELFZDoMxcCvb/ZlOULUFWlnzBTawpPVcJ+9N+NAII" +
    		"S3RXxpkhaaY8t450/hBJhrxBw9JMs1H7o/38Qu+kf90YBBQAE3uId6zg6m0kw+NLtRVf36GNEHAo+FuxHu+aAQu5" +
    		"GaYxggEAMIH9AgEBMFswUzELMAkGA1UEBhMCVFcxDjAMBgNVBAoTBVRhaUNBMRAwDgYDVQQLEwdVc2VyIENBMSIw" +
    		"IAYDVQQDExlUYWlDQSBJbmZvcm1hdGlvbiBVc2VyIENBAgRJj8EoMAkGBSsOAwIaBQAwDQYJKoZIhvcNAQEBBQA" +
    		"EgYBkB3a0YL+crFLw0lO4XDdVAis+/zcJg39PS4gdpbaPxajtQu8CNBH4Bb0ny9vLP243Ifi5qSisDHhjKcZEuha" +
    		"kZHcMfevDOVGCHtaxkjzyhMCN45aWVagK51ULaXndYruXTY2wROuCkBbcAyKm2YK2qRsqRM7Jp5TMy//51tLkxQ==";
    String p7test = "MIIFBQYJKoZIhvcNAQcCoIIE9jCCBPICAQExDjAMBggqhkiG9w0CBQUAMBgGCSqGSIb3DQEHAaALBAlUYWl3YW4" +
    		"tQ0GgggOmMIIDojCCAwugAwIBAgICJFowDQYJKoZIhvcNAQEFBQAwaDELMAkGA1UEBhMCVFcxGzAZBgNVBAoTElR" +
    		"BSVdBTi1DQS5DT00gSU5DLjEqMCgGA1UECxMhVEFJV0FOLUNBLkNPTSBJTkMuOlRBSVdBTi1DQSBJTkMuMRAwDgYD" +
    		"VQQDEwdWT1QgVUNBMB4XDTA0MDgwNjExMzAwMVoXDTA0MDgwOTExMzAwMVowbjELMAkGA1UEBhMCVFcxGzAZBgNVBA" +
    		"oTElRBSVdBTi1DQS5DT00gSU5DLjEtMCsGA1UECxMkVEFJV0FOLUNBIElOQy46VGVjaG5vbG9neSBEZXBhcnRtZW4" +
    		"0MRMwEQYDVQQDEwpHMTI3MDcxNTI4MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDXKJ7G+GsiuNlcJxeEgomKL" +
    		"sp2J8+Z1LVsfZn4nKjQQRWJRsBl/50dT7D8nm7/mToBMJXGVksZbwrFrodB6dVqCAmHuV5o/mdDfR3hHFKfrUCVj43" +
    		"GjfvVSnpH+gmwWaHGUgU4wVQGVtppATO8Hw2FJw/2NucCxcyO32lG88/mEwIDAIz3o4IBUzCCAU8wDgYDVR0PAQH/BAQDAg" +
    		"eAMHMGA1UdIwRsMGqhZKRiMGAxCzAJBgNVBAYTAlRXMRswGQYDVQQKExJUQUlXQU4tQ0EuQ09NIElOQy4xHDAaBgNVBAsTE0Zpbm" +
    		"FuY2lhbCBDQSBDZW50ZXIxFjAUBgNVBAMTDU5CUyBUQUlDQSBQQ0GCAgPjMAwGA1UdEwEB/wQCMAAwbwYDVR0RBGgwZqBMBghghn" +
    		"YDAQEHBKBAMD4wNKAaHhiB+nBjfbKN74qNi0lRbFP4ADpigIhTkOiiFh4UAEcAMQAyADcAMAA3ADEANQAyADgDAgeAMAITAIEWRzEy" +
    		"NzA3MTUyOEBtYWlsLmNvbS50dzBJBgNVHSABAf8EPzA9MDsGB2CGdgMBAQUwMDAuBghghnYDAQEHAzAiMCCAHmh0dHA6Ly93d3cuY2" +
    		"F0ZXN0LnRhaWNhLmNvbS50dzANBgkqhkiG9w0BAQUFAAOBgQC5lMW+7Sco46ZTUcQE+YNFXkkjDOaxs0ZQweHuiYkdtFmM9WBHnq8p6" +
    		"/0YHVwgYGuAfaWUJnqSQw/UC1PBGhHOaFmMeMWeEk3Ud4/Lm73V1jUlvww5Ftqh3lIMQ+UFqglLmrol/xnFmrjdJY7XRSp9wSGKIW5+" +
    		"wAJ9VXe2AIya4DGCARcwggETAgEBMG4waDELMAkGA1UEBhMCVFcxGzAZBgNVBAoTElRBSVdBTi1DQS5DT00gSU5DLjEqMCgGA1UECxMhVEF" +
    		"JV0FOLUNBLkNPTSBJTkMuOlRBSVdBTi1DQSBJTkMuMRAwDgYDVQQDEwdWT1QgVUNBAgIkWjAMBggqhkiG9w0CBQUAMA0GCSqGSIb3DQEBA" +
    		"QUABIGA1e2z85LAzwYP07YLKwgdOiducHxOfM6fnBd3axbhV0mxnh2nknArZt3zzZpz5aq7mwM5lHs1m8TMS6D5nwU75/o54H4mF7JC8S5J" +
    		"3TScyQihMT5hJUv61TFQAxeDatgk5/3A/3rFPEwnCLag8HY235CT0FEm4Fa7QhgQrbnio68=";
    // If the constructor throws, the error is printed and the thread ends without running the calls.
    try
    {
    ra = new secureSrv(servleturl);
    }
    catch (Exception e)
    {
    e.printStackTrace();
    return;
    }
    // Holds the status code of the most recent call, where 0 means success; each call overwrites
    // it.
    int ret =0;
    // The bound of 1 makes the body run once; a higher bound repeats the whole sequence, and each
    // pass catches its own exceptions.
    for( int i= 0 ; i < 1 ; i++ )
    {
      try
      {
        // The code never branches on the return of Verify; GetErrorMsg is printed next whatever
        // the result was.
        ret = ra.Verify("00", "", p7test,"", "", 0x20000040 ,0,null,true);
        System.out.println(ra.GetErrorMsg());
        ret=ra.Login("admin","12345","xxx");
        // A nonzero Login result skips both Sign and Logout, since there is no session to use.
        if( ret != 0 )
    		System.out.println("Login => "+ra.GetErrorMsg());
    	else
    	{
    		// The finally makes Logout run even if Sign throws; that exception then reaches the
    		// outer catch after Logout has finished.
    		try
    		{
    		// The session ID is read from `ra` at call time, so it is the one Login set up.
    		ret=ra.Sign(ra.GetSessionID(),"testECPlus123","test",0);
    		if(ret != 0)
    			System.out.println("Sign => "+ra.GetErrorMsg());
    		}
    		finally
    		{
    		// If Logout throws here, its exception replaces any exception still in flight from
    		// Sign.
    		ret=ra.Logout(ra.GetSessionID(),"xxx");
    		if(ret != 0)
    			System.out.println("Logout => "+ra.GetErrorMsg());
    		}
    	}
    }
      catch (Exception ee )
      {
        // Only the stack trace is printed, and the loop moves on to its next pass, if any.
        ee.printStackTrace();
      }
    }
    // Printed after the loop even when a step failed, but not when the constructor failed, because
    // run() has already returned.
    System.out.println("ok");

  }
}
