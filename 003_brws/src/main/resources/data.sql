-- Reference rows the jobs read: participant 10000009 calling from this machine with the
-- certificate serial of unsigned mode, and the unit value of TWD.
INSERT INTO WS_PRTY_T (PRTY_ID, PRTY_IP_ADDR) VALUES ('10000009', '127.0.0.1');
INSERT INTO CRE_TV (CREDENCE, ORGID) VALUES ('23474232-01-1006', '10000009');
INSERT INTO CP2_CURRENCY_UVAL (CCY_CODE, UVAL) VALUES ('TWD', 10000);
