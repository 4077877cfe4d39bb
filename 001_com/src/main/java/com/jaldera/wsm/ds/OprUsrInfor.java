/*
 * Adds fixed identity values to the inherited user information: a constant distinguished name, a
 * constant name and an empty PEM certificate.
 */
package com.jaldera.wsm.ds;

import com.jaldera.wsm.intf.AuthentUsrInfor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OprUsrInfor extends AuthentUsrInfor {

    public String getCurrrentTime() {
        Calendar ct = Calendar.getInstance();
        // Yields twelve digits in local time: two-digit year, month, day, 24-hour hour, minute and
        // second.
        SimpleDateFormat sidf = new SimpleDateFormat("yyMMddHHmmss");
        return sidf.format(ct.getTime());
    }

    public String getDN() {
        return "OU=CA,OU=DemoOrg,U=com,C=TW";
    }

    public String getName() {
        return "demoorg.example";
    }

    public String getPemCert() {
        return "";
    }
}
