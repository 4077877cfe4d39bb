/*
 * Runs a background loop that, at most once per day, uploads the unsent counting rows of proof_log
 * (record_type=2) to the inherited proofUrl and then marks them as uploaded. daemonMain calls the
 * synchronized process every defaultInterval minutes. process acts only once nextTime has passed,
 * then runs fetchCountingData, doUploadCounting and doFinalUpdateCounting in that order. Those
 * three share the toUploadCounting vector, so the rows marked uploaded are exactly the rows that
 * were sent. A failed attempt uses up one retry, and once retries run out the schedule moves on
 * one day.
 */
package com.jaldera.framework.provider.manager.daemon;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;
import com.welnotix.db.dbProcess;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class proofManageDaemonImpl extends proofManageDaemon {
	/**
	 * Holds no state of its own; scheduling and upload settings come from the inherited fields.
	 */
	public proofManageDaemonImpl() throws Exception { }
	public proofManageDaemonImpl(String path) { }

	/**
	 * Produces a fresh instance through the path constructor, which ignores its argument, so the
	 * clone starts with empty vectors and a zero retry count until onStart runs.
	 */
	public threadProviderBase cloneMe() throws Exception{
		return new proofManageDaemonImpl("");
	}

	/**
	 * Counts down on each failed attempt and may reach -1, which process reads as all retries used
	 * up.
	 */
	private int retryCount=0; // 重試次數記錄

	/**
	 * Resets the retry budget and logs the inherited settings; logging errors are swallowed and
	 * the result is always true.
	 */
	public boolean onStart(Object argu){
		retryCount=defaultRetryCount;
		try{
			sysPrint.cDebugPrintln(9,"下次執行上傳時間="+nextTime.getTime().toString());
			sysPrint.cDebugPrintln(9,"[proofServiceDaemonImpl]啟動 計次　服務");
			sysPrint.cDebugPrintln(9,"ProofURL="+proofUrl);
			sysPrint.cDebugPrintln(9,"錯誤重試次數="+defaultRetryCount);
			sysPrint.cDebugPrintln(9,"重試間隔="+defaultInterval);
			sysPrint.cDebugPrintln(9,"[proofServiceDaemonImpl]啟動 計次　服務完成");
		}
		catch (Exception e){
		}
		return true;
	}

	public void daemonMain(){
		while (runFlag)	{
			try	{
				sysPrint.cDebugPrintln(9,"[proofServiceDaemonImpl]begin Service");
				process();
				sysPrint.cDebugPrintln(9,"[proofServiceDaemonImpl]end Service");
				// defaultInterval is in minutes; for example, 5 sleeps 5*60*1000 = 300000 ms
				// between checks.
				Thread.sleep(defaultInterval*60*1000);
			}
			catch(Exception exp){
				sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
				sysPrint.debugPrint(exp,5);
			}
		}
	}

	/**
	 * Synchronized so that no two calls refill and mark the shared vector at the same time.
	 */
	public synchronized void process(){
		Calendar currentTime=Calendar.getInstance();

		if (currentTime.before(nextTime)) // 尚未到上傳時間無需執行
			return;

		// With defaultRetryCount=3, failing attempts run at 3, 2, 1 and 0, leaving -1, and the
		// next call takes this branch. That makes four tries before rescheduling.
		if (retryCount <0) // 超過重試次數結束今天的上傳排程
		{
			retryCount=defaultRetryCount;
			lastTime.setTime(currentTime.getTime());
			// Adds one day to the previous schedule, not to the current time, so the time of day
			// of the run stays the same.
			nextTime.add(Calendar.DATE,1); // 說定明天的上傳時間
			sysPrint.cDebugPrintln(9,"超過重試次數, 設定明天的執行時間="+nextTime.getTime().toString());
			return;
		}

		boolean success=false;
		int uploadCount=0;
		try
		{
			//處理計次資料
			fetchCountingData();
			// No pending rows leaves uploadCount at 0, so an empty day also costs one retry.
			if (toUploadCounting.size()>0)
			{
				success=doUploadCounting();
				if (success)
					uploadCount+=doFinalUpdateCounting();
			}
			else
			{
				sysPrint.cDebugPrintln(9,"[proofServiceDaemonImpl]沒有計次資料可以上傳");
			}
		}
		catch (Throwable t)
		{
			sysPrint.cDebugPrintln(9,"執行上傳時出現意外錯誤:"+t.getLocalizedMessage());
		}

		// Success means at least one row was updated after the server accepted the upload; a false
		// doUploadCounting result or an exception lands in the else branch.
		if (uploadCount>0) // 執行上傳成功
		{
			retryCount=defaultRetryCount;
			lastTime.setTime(currentTime.getTime());
			nextTime.add(Calendar.DATE,1); // 設定明天的上傳時間
			sysPrint.cDebugPrintln(9,"執行上傳成功, 設定明天的執行時間="+nextTime.getTime().toString());
		}
		else
		{
			retryCount--;
		}
	}

	/**
	 * Filled by the matching fetch method and read by the upload and final-update methods; each
	 * entry maps column names to string values.
	 */
	Vector toUploadProof =new Vector();
	Vector toUploadCounting=new Vector();

	/**
	 * Loads pending proof rows (record_type=1) into toUploadProof, replacing whatever it held
	 * before.
	 */
	void fetchProofData() throws Throwable
	{
		toUploadProof.clear();

		dbProcess dbp=new dbProcess(false);
		dbp.getConnection();

		ResultSet rs=null;
		String SQL="SELECT ap_serial,trans_date,trans_id,rank_type FROM proof_log WHERE upload_state=0 and record_type=1";
		rs=dbp.QueryTransaction(SQL);

		while (rs.next())
		{
			Hashtable ht=new Hashtable();
			ht.put("ap_serial",rs.getString("ap_serial"));
			ht.put("trans_date",rs.getString("trans_date"));
			ht.put("trans_id",rs.getString("trans_id"));
			ht.put("rank_type",rs.getString("rank_type"));
			toUploadProof.add(ht);
		}
		dbp.closeConnection();
	}

	void fetchCountingData() throws Throwable
	{
		dbProcess dbp=new dbProcess(false);
		dbp.getConnection();
		try {

		ResultSet rs=null;
		String SQL="SELECT ap_serial,trans_date,trans_id,rank_type FROM proof_log WHERE upload_state=0 and record_type=2";
		rs=dbp.QueryTransaction(SQL);

		toUploadCounting.clear();
		while (rs.next())
		{
			Hashtable ht=new Hashtable();
			ht.put("ap_serial",rs.getString("ap_serial"));
			ht.put("trans_date",rs.getString("trans_date"));
			ht.put("trans_id",rs.getString("trans_id"));
			ht.put("rank_type",rs.getString("rank_type"));
			toUploadCounting.add(ht);
		}
		} finally {
		dbp.closeConnection();
		}
	}

	/**
	 * Marks each queued proof row as uploaded by matching all six key columns, and returns the
	 * total count of rows affected.
	 */
	int doFinalUpdateProof() throws Throwable
	{
		int ret=0;
		dbProcess dbp=new dbProcess(false);
		dbp.getConnection();
		for (int i=0;i<toUploadProof.size();i++)
		{
			Hashtable ht=(Hashtable)toUploadProof.get(i);
			String ap_serial=(String)ht.get("ap_serial");
			String trans_date=(String)ht.get("trans_date");
			String trans_id=(String)ht.get("trans_id");
			String ra_ou=(String)ht.get("ra_ou");
			String ra_cn=(String)ht.get("ra_cn");
			String rank_type=(String)ht.get("rank_type");

			String SQL="UPDATE proof_log "+
				"SET upload_state='1' "+
				"WHERE ap_serial='"+sqlLiteral(ap_serial)+"' "+
				"AND trans_date='"+sqlLiteral(trans_date)+"' "+
				"AND trans_id='"+sqlLiteral(trans_id)+"' "+
				"AND ra_ou='"+sqlLiteral(ra_ou)+"' "+
				"AND ra_cn='"+sqlLiteral(ra_cn)+"' "+
				"AND rank_type='"+sqlLiteral(rank_type)+"'";
			ret+=dbp.transaction(SQL);
		}
		dbp.closeConnection();
		return ret;
	}

	/**
	 * Marks each sent counting row as uploaded and stamps it with the inherited appCN/appOU. It
	 * matches on trans_date, trans_id, rank_type and record_type=2, not on ap_serial.
	 */
	int doFinalUpdateCounting() throws Throwable
	{
		int ret=0;
		dbProcess dbp=new dbProcess();
		try {
		for (int i=0;i<toUploadCounting.size();i++)
		{
			Hashtable ht=(Hashtable)toUploadCounting.get(i);
			String ap_serial=(String)ht.get("ap_serial");
			String trans_date=(String)ht.get("trans_date");
			String trans_id=(String)ht.get("trans_id");
			String rank_type=(String)ht.get("rank_type");

			String SQL="UPDATE proof_log "+
				"SET upload_state=1,ap_cn='"+sqlLiteral(appCN)+"',ap_ou='"+sqlLiteral(appOU)+"' "+
				"WHERE (trans_date='"+sqlLiteral(trans_date)+"') AND (trans_id='"+sqlLiteral(trans_id)+"') " +
							"AND (rank_type='"+sqlLiteral(rank_type)+"') AND (record_type=2)";

			sysPrint.cDebugPrintln(8,"[proofServiceDaemonImpl]SQL : "+SQL);
			ret+=dbp.transaction(SQL);
		}
		} finally {
		dbp.closeConnection();
		}
		return ret;
	}

	/**
	 * Builds a zipped tab-separated listing of the queued proof rows with a trailer line, posts it
	 * with a header block, and reports whether the reply begins with the success marker.
	 */
	boolean doUploadProof() throws Throwable
	{
		boolean ret=false;
		StringBuffer sb=new StringBuffer();
		SimpleDateFormat df=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat di=new SimpleDateFormat("yyyyMMddHHmmss");

		String msg=null;
		for (int i=0;i<toUploadProof.size();i++)
		{
			Hashtable ht=(Hashtable)toUploadProof.get(i);
			String ap_serial=(String)ht.get("ap_serial");
			String logdate=(String)ht.get("logdate");
			String raName=(String)ht.get("raName");
			Date dt=di.parse(logdate);

			msg=ap_serial+"\t"+df.format(dt)+"\t\t"+raName+"\t"+appCN+"\n";

			sb.append(msg);
		}

		//最後一行加註變更紀錄
		Date dt=new Date();
		msg=""+toUploadProof.size()+"\t"+df.format(dt)+"\t\t"+appCN+"\t"+proofID+"\n";
		sb.append(msg);

		//壓縮
		ByteArrayOutputStream ziped=new ByteArrayOutputStream();
		ZipOutputStream zipOut=new ZipOutputStream(ziped);
		zipOut.putNextEntry(new ZipEntry("Upload.txt"));

		zipOut.write(sb.toString().getBytes());

		zipOut.closeEntry();
		zipOut.close();
		ziped.close();

		byte [] dat=ziped.toByteArray();

		Hashtable header=new Hashtable();
		header.put(CONTENT_TYPE,"application/newproof-auto-distribution");
        String buffer1="";
        buffer1+="Content-Length: "+"xxx"+"\n\n";
        buffer1+="Version: 1.0\n";
        buffer1+="SendTime: 19991030102414Z\n";
        buffer1+="DN-C: TW\n";
        buffer1+="DN-O: ACME-SIGN.EXAMPLE LTD.\n";
        buffer1+="DN-OU: ACME-SIGN LTD."+":"+"xxx"+"\n";
        buffer1+="DN-CN: xxx\n";
        buffer1+="TransactionNo: xx\n";
        buffer1+="DataLength: "+dat.length+"\n\n";
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		baos.write(buffer1.getBytes());
		baos.write(dat);
		baos.flush();

		String retStr=doPostUrl(proofUrl,header,baos.toByteArray());
		sysPrint.cDebugPrintln(8,"執行上傳結果 : "+retStr);
		ret=retStr.startsWith("PROOF RESPONSE OK");
		return ret;
	}

	/**
	 * Builds the payload from toUploadCounting, so fetchCountingData must run first.
	 */
	boolean doUploadCounting() throws Throwable
	{
		boolean ret=false;
		StringBuffer sb=new StringBuffer();
		SimpleDateFormat df=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat di=new SimpleDateFormat("yyyyMMddHHmmss");

		String msg=null;
		for (int i=0;i<toUploadCounting.size();i++)
		{
			Hashtable ht=(Hashtable)toUploadCounting.get(i);
			String ap_serial=(String)ht.get("ap_serial");
			String trans_date=(String)ht.get("trans_date");
			String trans_id=(String)ht.get("trans_id");
			String rank_type=(String)ht.get("rank_type");
			// Each row becomes six tab-separated fields: serial, date, id, OU, CN and rank type.
			msg=ap_serial+"\t"+trans_date+"\t"+trans_id+"\t"+appOU+"\t"+appCN+"\t"+rank_type+"\n";
			sb.append(msg);
		}

		//最後一行加註變更記錄
		Date dt=new Date();
		// The trailer begins with the row count, for example "2\t" for two rows, so the receiver
		// can check that the batch is complete.
		msg=toUploadCounting.size()+"\t"+df.format(dt)+"\t"+"noop"+"\t"+appCN+"\t"+proofID+"\t"+"noop"+"\n";
		sb.append(msg);

		//壓縮
		ByteArrayOutputStream ziped=new ByteArrayOutputStream();
		ZipOutputStream zipOut=new ZipOutputStream(ziped);
		zipOut.putNextEntry(new ZipEntry("Upload.txt"));

		// getBytes uses the platform default charset.
		zipOut.write(sb.toString().getBytes());

		zipOut.closeEntry();
		zipOut.close();
		ziped.close();

		byte [] dat=ziped.toByteArray();

		//holds log
		String proofFile=proofLogPath;
		proofFile+=File.separator+"proof-";
		// Formats the same dt as the trailer, so the saved file name and the trailer line carry
		// the same time.
		proofFile+=di.format(dt);
		proofFile+=".zip";
		// The save result is not checked, so the upload goes ahead even if the local copy fails.
		bytesSaveToFile(dat,proofFile);
		sysPrint.cDebugPrintln(8,"儲存計次上傳檔案 : "+proofFile);

		//upload
		Hashtable header=new Hashtable();
	    header.put(CONTENT_TYPE,"application/newcounting-auto-distribution");
	    String buffer1="";
	    // The header block is plain text ending in a blank line, followed directly by the zip
	    // bytes; DataLength gives the zip size.
	    buffer1+="Content-Length: "+"xxx"+"\n\n";
	    buffer1+="Version: 1.0\n";
	    buffer1+="SendTime: 19991030102414Z\n";
	    buffer1+="DN-C: TW\n";
	    buffer1+="DN-O: ACME-SIGN.EXAMPLE LTD.\n";
	    buffer1+="DN-OU: ACME-SIGN LTD."+":"+"xxx"+"\n";
	    buffer1+="DN-CN: xxx\n";
	    buffer1+="TransactionNo: xx\n";
	    buffer1+="DataLength: "+dat.length+"\n\n";
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		baos.write(buffer1.getBytes());
		baos.write(dat);
		baos.flush();

		String retStr=doPostUrl(proofUrl,header,baos.toByteArray());
		sysPrint.cDebugPrintln(9,"執行上傳結果 : "+retStr);
		// doPostUrl ends every line with '\n', so this check only looks at the start of the first
		// response line.
		ret=retStr.startsWith("PROOF RESPONSE OK");

		return ret;

	}

//================================================================================
	static String CONTENT_TYPE="Content-Type";
	static String CONTENT_LENGTH="Content-Length";

	/**
	 * Copies every header except Content-Length, in any letter case, and sets that header from the
	 * actual body size instead. The body is sent only when data is non-empty. The response is
	 * returned as text with a newline after each line.
	 */
	String doPostUrl(String postUrl,Hashtable header,byte [] data) throws Exception{
		String ret="";
		URL url=new URL(postUrl);
		URLConnection urlConnection=null;
		urlConnection=url.openConnection();

		//Content-Type Content-Length
		if ( header!=null && header.size()>0 ){
			Enumeration keys=header.keys();
			while (keys.hasMoreElements()){
				String key=(String)keys.nextElement();
				String value=(String)header.get(key);
				if (key.compareToIgnoreCase(CONTENT_LENGTH)==0)
					continue;
				urlConnection.setRequestProperty(key,value);
			}
		}

		//Data
		if (data!=null && data.length>0){
			String contentLen=""+data.length; //Content-Length
			urlConnection.setRequestProperty(CONTENT_LENGTH,contentLen);
			urlConnection.setDoOutput(true);
			DataOutputStream dataoutputstream= new DataOutputStream(urlConnection.getOutputStream());
			try {
			dataoutputstream.write(data);
			dataoutputstream.flush();
			} finally {
			dataoutputstream.close();
			}
		}

		DataInputStream input=new DataInputStream(urlConnection.getInputStream());
		try {
		ret="";
		for ( String buffer; (buffer=input.readLine())!=null; ){
           ret+=buffer;
           ret+='\n';
		}
		} finally {
			input.close();
		}
		return ret;
	}

	/**
	 * Doubles single quotes, so a'b becomes a''b. A null value becomes the text "null" through
	 * String.valueOf.
	 */
	private static String sqlLiteral(String value)
	{
		return String.valueOf(value).replace("'","''");
	}

	/**
	 * Overwrites any existing file rather than appending. It returns true only when the write
	 * completes; errors are swallowed and give false.
	 */
	private boolean bytesSaveToFile(byte []data,String szFile)
	{
		boolean ret=false;
		File file=new File(szFile);
		FileOutputStream  fos=null;
		try
		{
			if (!file.exists())
				file.createNewFile();

            fos=new FileOutputStream(file,false);
			fos.write(data);
			fos.close();
            ret=true;
		}
		catch(Exception e){ }
		finally
		{
			if (fos!=null)
				try { fos.close(); } catch(Exception e){ }
		}

		return ret;
	}
}
