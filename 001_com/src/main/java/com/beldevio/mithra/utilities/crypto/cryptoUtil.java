/*
 * Builds and opens a signed, encrypted DER package. The data is Base64-encoded and enciphered with
 * a random 16-byte Rijndael key, that key is RSA-encrypted with the public key of an X.509
 * certificate, and a SHA-256 digest of the inner sequence is raw-RSA-signed with the private key
 * from a PKCS#12 store. Key material travels in one argument string of the form
 * cert:<certificate>;p12:<password>@<armored PKCS#12>, which getKeyString and getSepString split
 * apart for cipher and sign. encoded() and decoded() wrap packedData for whole round trips, and
 * the file helpers write the armored text that codedStr2Bytes reads back.
 */
package com.beldevio.mithra.utilities.crypto;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.date.opDate;
import org.bouncycastle.asn1.DERConstructedSequence;
import org.bouncycastle.asn1.DERInputStream;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROutputStream;
import com.jaldera.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.engines.RijndaelEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.JCERSAPublicKey;
import com.jaldera.jce.provider.JDKX509CertificateFactory;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Enumeration;

public class cryptoUtil extends mthObject
{
	/**
	 * The object is itself the outer DER sequence: encode appends the envelope and signature to it
	 * and serializes it. decode parses a stream into separate objects and uses only the password
	 * and PKCS#12 text from the setters, plus the certificate when the package carries none.
	 */
	public static class packedData extends DERConstructedSequence
	{
		byte data[] = null;
		byte key[] = null;
		String certString = null;
		String p12String = null;
		String pwd = null;
		/**
		 * Set by decode from the package's timestamp octets; stays empty until a decode gets that
		 * far.
		 */
		public String timeStamp = "";
		
		public void setCert( String sCert )
		{
			certString = sCert;
		}
		
		public void setData( byte dt[] )
		{
			data = dt;
		}
		
		public void setKey( byte k[] )
		{
			key = k;
		}
		
		public void setP12( String sPwd,String sP12 )
		{
			pwd = sPwd;
			p12String = sP12;
		}
		
		/**
		 * Expects two ContentInfos: an enveloped one holding [length, encrypted data, encrypted
		 * key, timestamp, optional certificate] and a signed one holding the signature octets.
		 * Steps run in this order: parse, match the PKCS#12 key to the certificate, verify the
		 * digest, then decrypt. Any mismatch or exception yields null.
		 */
		public String decode( InputStream is )
		{
			String wString = "";
			try
			{
			DERConstructedSequence r;
			ContentInfo bc,sc;
			DERInputStream dIn = new DERInputStream( is );
			r = (DERConstructedSequence)dIn.readObject( );
			r.getSize( );
			DERConstructedSequence ds,scSeq;
			DERInteger di;
			DERObject signDos;
			DERConstructedSequence bcSeq = (DERConstructedSequence)r.getObjectAt( 0 );
			scSeq = (DERConstructedSequence)r.getObjectAt( 1 );
			bc = new ContentInfo( bcSeq );
			sc = new ContentInfo( scSeq );
			signDos = sc.getContent( );
			ds = (DERConstructedSequence)bc.getContent( );
			DEROctetString signDos1 = (DEROctetString)signDos;
			di = (DERInteger)ds.getObjectAt( 0 );
			DERConstructedSequence ciObj = (DERConstructedSequence)ds.getObjectAt( 1 );
			ContentInfo ci = new ContentInfo( ciObj );
			DERConstructedSequence keyObj = (DERConstructedSequence)ds.getObjectAt( 2 );
			ContentInfo ciKey = new ContentInfo( keyObj );
			DEROctetString tsDos = (DEROctetString)ds.getObjectAt( 3 );
			timeStamp = new String( tsDos.getOctets( ) );
			DEROctetString certDos = null;
			// A fifth element exists only when encode ran with storeCert true.
			if( ds.getSize( ) > 4 )
			{
				certDos = (DEROctetString)ds.getObjectAt( 4 );
			}
			byte[] signata = signDos1.getOctets( );
			DEROctetString encryptedDos = (DEROctetString)ci.getContent( );
			byte[] endata = encryptedDos.getOctets( );
			// An embedded certificate wins over setCert, so decoded(), which never calls setCert,
			// depends on the package carrying one.
			String certString = ( null != certDos ) ? new String( certDos.getOctets( ) ) : this.certString;
			String argString = "cert:" + certString + ";p12:" + pwd + "@" + p12String;
			RSAPrivateCrtKeyParameters ownKey = cryptoUtil.getP12FromArguStr( argString );
			RSAKeyParameters certKey = cryptoUtil.getPublicKeyFromArguStr( argString,false );
			// Rejects the package unless the PKCS#12 private key and the certificate share modulus
			// and public exponent, that is, they form one key pair.
			if( null == ownKey || null == certKey
				|| false == ownKey.getModulus( ).equals( certKey.getModulus( ) )
				|| false == ownKey.getPublicExponent( ).equals( certKey.getExponent( ) ) )
			{
				return null;
			}
			// The digest is recomputed over the DER bytes of the inner sequence as parsed, the
			// same structure encode signed.
			byte[] dataDigest = cryptoUtil.digest( getDERBytes( ds ) );
			String dataDigestStr = new String( Base64.encode( dataDigest ) );
			byte[] signDigest = fit( cryptoUtil.sign( signata,argString,true ),dataDigest.length ); // raw RSA drops leading zero octets
			String signDigestStr = new String( Base64.encode( signDigest ) );
			// Base64 of a 32-byte digest is 44 characters; the longer string is cut to the shorter
			// one's length before the equality test.
			if( signDigestStr.length( ) > dataDigestStr.length( ) )
			{
				signDigestStr = signDigestStr.substring( 0,dataDigestStr.length( ) );
			}
			else
			{
				dataDigestStr = dataDigestStr.substring( 0,signDigestStr.length( ) );
			}
			if( false == signDigestStr.equals(  dataDigestStr ) )
			{
				return null;
			}
			DEROctetString keyDos = (DEROctetString)ciKey.getContent( );
			byte[] enkey = keyDos.getOctets( );
			byte[] ky = fit( cryptoUtil.cipher( enkey,argString,false ),16 ); // genKey's 16 octets, leading zeros restored
			byte[] deData = cryptoUtil.cipher( endata,ky,false );
			// The symmetric output still ends in the zero padding that encode added. trim removes
			// it along with any whitespace, and this cannot cut into the Base64 text of the
			// original bytes, which is what gets returned.
			wString = new String( deData ).trim( );
			}
			catch( Exception ep )
			{
				ep.printStackTrace( );
				return null;
			}
			return wString;
		}
		
		/**
		 * Returns the same Base64 text as decode(InputStream); the extra Base64 decode here only
		 * feeds a printed length, and its failure is swallowed.
		 */
		public String decode( byte na[] )
		{
			ByteArrayInputStream bis = new ByteArrayInputStream( na );
			String deData = "";
			deData = decode( bis );
			try
			{
			byte[] db = Base64.decode( deData );
			String str = new String( db );
			System.out.println( "deStr:" + str.length( ) );
			}
			catch( Exception exp )
			{
				exp.printStackTrace( );
			}
			return deData;
		}
		
		
		/**
		 * Reads the package from the named file, closing the stream in every case.
		 */
		public String decode( String fn )
		throws Exception
		{
			FileInputStream fis = new FileInputStream( fn );
			try
			{
				return decode( fis );
			}
			finally
			{
				fis.close( );
			}
		}
		
		/**
		 * Requires the certificate, PKCS#12 text, password and data to be set, and generates a key
		 * if none was given. Each call appends two more elements to this sequence, so encode an
		 * instance only once.
		 */
		public ByteArrayOutputStream encode( boolean storeCert )
		throws Exception
		{
			if( null == certString || certString.trim( ).length( ) <= 0
				|| null == p12String || p12String.trim( ).length( ) <= 0
				|| null == pwd
				|| null == data )
				throw new NullPointerException( "key data is empty" );
			if( null == key )
				genKey( );
			// Base64 text never ends in whitespace or zero bytes, which lets decode strip the
			// cipher's zero padding with trim.
			String wdata = new String( Base64.encode( data ) );
			byte[] enData = cryptoUtil.cipher( wdata.getBytes( ),key,true );
			DEROctetString dataDos = new DEROctetString( enData );
			ContentInfo ci = new ContentInfo( PKCSObjectIdentifiers.encryptedData,dataDos );
			String argString = "cert:" + certString + ";p12:" + pwd + "@" + p12String;
			// The 16-byte key fits in one RSA input block, so it is encrypted as a single block.
			byte[] enKey = cryptoUtil.cipher( key,argString,true );
			cryptoUtil.cipher( enKey,argString,false );
			
			DEROctetString keyDos = new DEROctetString( enKey );
			ContentInfo ciKey = new ContentInfo( PKCSObjectIdentifiers.keyBag,keyDos );
			DEROctetString certDos = new DEROctetString( certString.getBytes( ) );
			DERInteger di = new DERInteger( data.length );
			// This element order fixes the indexes decode reads: 0 length, 1 data, 2 key, 3
			// timestamp, 4 certificate.
			DERConstructedSequence ds = new DERConstructedSequence( );
			ds.addObject( di );
			ds.addObject( ci );
			ds.addObject( ciKey );
			DEROctetString tsDos = new DEROctetString( opDate.getChineseDate( ).getBytes( ) );
			ds.addObject( tsDos );
			if( true == storeCert )
				ds.addObject( certDos );
			// The signature covers only the DER encoding of the inner sequence, including the
			// timestamp and any stored certificate. It is made with the private key through
			// sign(..., false).
			byte[] digestb = cryptoUtil.digest( getDERBytes( ds ) );
			byte[] enDigest = cryptoUtil.sign( digestb,argString,false );
			ContentInfo bc = new ContentInfo( PKCSObjectIdentifiers.envelopedData,ds );
			DEROctetString signDos = new DEROctetString( enDigest );
			ContentInfo sd = new ContentInfo( PKCSObjectIdentifiers.signedData,signDos );
			// The outer order must stay envelope first and signature second, to match
			// getObjectAt(0) and getObjectAt(1) in decode.
			addObject( bc );
			addObject( sd );
			
			ByteArrayOutputStream bOut = new ByteArrayOutputStream( );
			DEROutputStream dOut = new DEROutputStream( bOut );
			dOut.writeObject( this );
			
			return bOut;
		}


		/**
		 * Left-pads with zero bytes up to len, or returns a same-length copy when b is already len
		 * or longer. For example, a 15-byte b with len 16 gives one zero byte followed by b.
		 */
		static byte[] fit( byte[] b,int len )
		{
			byte[] r = new byte[Math.max( len,b.length )];
			System.arraycopy( b,0,r,r.length - b.length,b.length );
			return r;
		}

		/**
		 * 16 octets make a 128-bit Rijndael key, drawn from SecureRandom's seed generator.
		 */
		public void genKey( )
		{
			key = SecureRandom.getSeed( 16 );
		}
		
		public byte[] getDERBytes( DERObject dero )
		throws Exception
		{
			ByteArrayOutputStream bOut = new ByteArrayOutputStream( );
			DEROutputStream dOut = new DEROutputStream( bOut );
			dOut.writeObject( dero );
			return bOut.toByteArray( );

		}
	}
	
	/**
	 * Registers the BouncyCastle provider when the class loads, which
	 * KeyStore.getInstance("PKCS12", "BC") in getP12FromArguStr needs.
	 */
	static
	{
		Security.addProvider(new BouncyCastleProvider());
	}
	
	/**
	 * Result of getSepString: arg1 is the text before the delimiter, or null when there is none;
	 * arg2 is the text after it, or the whole input.
	 */
	public static class strPair
	{
		public String arg1 = null;
		public String arg2 = null;
		
	}
	public static class cryptoData
	{
		public String result = "";
		public String timeStamp = "";
		
	}
	/**
	 * Raw RSA over the data in input-block-sized slices: encryption uses the certificate's public
	 * key, decryption the PKCS#12 private key. The cursor and the remaining count both move by the
	 * block size, so with a 255-byte block, 600 bytes go through as 255, 255 and 90, and the
	 * outputs are concatenated.
	 */
	public static byte[] cipher( byte[] datab,String arguString,boolean encryptFlag )
	throws Exception
	{
		AsymmetricBlockCipher rsaEng = new RSAEngine( );
		
		int iblkSize = 0,oblkSize = 0;
		if( true == encryptFlag )
		{
			RSAKeyParameters pubParameter = getPublicKeyFromArguStr( arguString,encryptFlag );
			rsaEng.init( true, pubParameter );
			iblkSize = rsaEng.getInputBlockSize( );
		}
		else
		{
			RSAPrivateCrtKeyParameters privParameter = getP12FromArguStr( arguString );
			rsaEng.init( false,privParameter );	
			iblkSize = rsaEng.getInputBlockSize( );
		}
		oblkSize = rsaEng.getOutputBlockSize( );
		
		ByteArrayOutputStream bao = new ByteArrayOutputStream( );
		int i = 0,j = 0,len = datab.length;
		while( i < datab.length )
		{
			int bsize = ( iblkSize < len ) ? iblkSize : len;
			byte[] pdb = rsaEng.processBlock( datab,i,bsize );
			bao.write( pdb );
			i += iblkSize;
			len -= iblkSize;
		}
		return bao.toByteArray( );
	}
	
	/**
	 * Rijndael with a 128-bit block through BufferedBlockCipher, so each 16-byte block is handled
	 * on its own, with no chaining and no padding scheme. The key must be a length Rijndael
	 * accepts, such as the 16 bytes from genKey. The input is zero-filled up to whole blocks, e.g.
	 * 20 bytes become 32, and the output keeps that padded length in both directions.
	 */
	public static byte[] cipher( byte[] src,byte key[],boolean encryFlag )
	throws Exception
	{
		KeyParameter param = new KeyParameter( key );
		RijndaelEngine engine = new RijndaelEngine( 128 );
		BufferedBlockCipher cipher = new BufferedBlockCipher( engine );
		
		cipher.init( encryFlag,param );
		
		int blkSize = cipher.getBlockSize( );
		int outBlockSize = ( src.length + blkSize - 1 ) / blkSize * blkSize; // zero-padded up to whole blocks
		
		byte[] in = new byte[outBlockSize];
		byte[] out = new byte[outBlockSize];
		System.arraycopy( src,0,in,0,src.length );
		int outLen = cipher.processBytes( in,0,outBlockSize,out,0 );
		// doFinal writes, at offset outLen, any block that processBytes still held, so out ends up
		// filled to the padded length.
		cipher.doFinal( out,outLen );
		
		return out;
	}
	
	/**
	 * The first line must begin with ----, otherwise null is returned. The Base64 lines after it
	 * are decoded and joined, blank ones skipped, up to the next ---- line or the end. cnt must
	 * hold at least one line.
	 */
	public static byte[] codedStr2Bytes( String cnt,String title )
	throws Exception
	{
			

		StringReader sr = new StringReader( cnt );
		
		LineNumberReader lnr = new LineNumberReader( sr );
		String line = lnr.readLine( );
		ByteArrayOutputStream bos = new ByteArrayOutputStream( );
		if( false == line.startsWith( "----" ) )
		{
			return null;
		}
		while( null != ( line = lnr.readLine( ) ) )
		{
			if( line.startsWith( "----" ) )
				break;
			if( 0 >= line.trim( ).length( ) )
				continue;
			bos.write( decode( line.trim( ) ) );
		}
		return bos.toByteArray( );
	}
	public static byte[] decode( String endata )
	{
		return Base64.decode( endata );
	}
	
	/**
	 * Opens a Base64-encoded package with the given PKCS#12 and password. result is null when any
	 * check fails, otherwise the Base64 text of the original data; timeStamp is whatever decode
	 * had read by then.
	 */
	public static cryptoData decoded(
			String tar,
			String p12String,
			String pwd )
	throws Exception
	{
		packedData pd = new packedData( );
		pd.setP12( pwd,p12String );
		cryptoData cdata = new cryptoData( );
		cdata.result = pd.decode( Base64.decode( tar.getBytes( ) ) );
		cdata.timeStamp = pd.timeStamp;
		
		return cdata;
		
	}
	
    /**
     * SHA-256, so the result is 32 bytes for any input length, including empty input.
     */
    public static byte[] digest(
        byte[]    data)
    {
        Digest            digest = new SHA256Digest();
        byte[] resBuf = new byte[digest.getDigestSize( )];
        digest.update( data,0,data.length );
        digest.doFinal(resBuf, 0);
        return resBuf;
    }
	
	public static String encode( byte ds[] )
	{
		return new String( Base64.encode( ds ) );
	}
	/**
	 * Seals src into a package that embeds the certificate and returns the whole DER package as
	 * Base64; decoded() reverses it given the matching PKCS#12 and password.
	 */
	public static String encoded(
			byte[] src,
			String certString,
			String p12String,
			String pwd )
	throws Exception
	{
		packedData pd = new packedData( );
		pd.genKey( );
		pd.setData( src );
		pd.setCert( certString );
		pd.setP12( pwd,p12String );
		return new String( Base64.encode( pd.encode( true ).toByteArray( ) ) );
	}
	
	/**
	 * Wraps a file as armored text; each full 48-byte read becomes one 64-character Base64 line.
	 * The BEGIN and END lines start with ----, so codedStr2Bytes can read the result back.
	 */
	public static String file2String( String reqFile,String title )
	throws Exception
	{
		FileInputStream fis = new FileInputStream( reqFile );
		StringWriter swrtr = new StringWriter( );
		PrintWriter pw = new PrintWriter( swrtr );
		pw.println( "-----BEGIN " + title + "-----" );
		int read;
		byte[] line = new byte[48];
		byte[] wdata = null;
		try
		{
		while( ( read = fis.read( line ) ) > 0 )
		{
			// A short read is copied out so only the bytes actually read get encoded.
			if( read < line.length )
			{
				wdata = new byte[read];
				System.arraycopy( line,0,wdata,0,read ) ;
			}
			else
				wdata = line;
			pw.println( encode( wdata ) );
		}
		}
		finally
		{
			fis.close( );
		}
		pw.println( "-----END " + title + "-----" );
		pw.flush( );
		
		return swrtr.toString( );
	}

	/**
	 * Same armoring, but each line comes out as a quoted string literal ending in an escaped CR LF
	 * and a +, and a semicolon follows the END line, giving text shaped like a Java string
	 * expression.
	 */
	public static String file2String4prg( String reqFile,String title )
	throws Exception
	{
		FileInputStream fis = new FileInputStream( reqFile );
		StringWriter swrtr = new StringWriter( );
		PrintWriter pw = new PrintWriter( swrtr );
		pw.println( "\"-----BEGIN " + title + "-----\\r\\n\"+" );
		int read;
		byte[] line = new byte[48];
		byte[] wdata = null;
		try
		{
		while( ( read = fis.read( line ) ) > 0 )
		{
			if( read < line.length )
			{
				wdata = new byte[read];
				System.arraycopy( line,0,wdata,0,read ) ;
			}
			else
				wdata = line;
			pw.println( "\"" + encode( wdata ) + "\\r\\n\"+" );
		}
		}
		finally
		{
			fis.close( );
		}
		pw.println( "\"-----END " + title + "-----\";\r\n" );
		pw.flush( );
		
		return swrtr.toString( );

	}
	
	/**
	 * Looks up an entry in text like cert:A;p12:B by comparing the lowercased name before the
	 * first colon with parName, so parName must be lowercase. The value runs from that colon to
	 * the end of the remaining text: for cert it is A;p12:B, and for p12 it is B, reached after
	 * skipping the cert entry. An entry without a colon, or empty on either side, ends the search,
	 * and an empty string means not found.
	 */
	public static String getKeyString( String arguString,String parName )
	{
		String parString = "";
		String rest = arguString;
		while( null != rest && rest.length( ) > 0 )
		{
			strPair semiPair = getSepString( rest,";" );
			String ps = semiPair.arg1;
			if( null == ps || ps.length( ) <= 0 )
				ps = semiPair.arg2;
			if( null == ps || ps.length( ) <= 0 )
				break;
			strPair colonPair = getSepString( rest,":" );
			
			if( null == colonPair.arg1 
				|| colonPair.arg1.length( ) <= 0
				|| null == colonPair.arg2
				|| colonPair.arg2.length( ) <= 0 )
				break;
			if( colonPair.arg1.trim( ).toLowerCase( ).equals( parName ) )
			{
				parString = colonPair.arg2;
				break;
			}
			if( null == semiPair.arg1 || semiPair.arg1.length( ) <= 0 )
				break;
			rest = semiPair.arg2;
			
		}
		return parString;
	}
	/**
	 * Reads the p12 value as password@armored-PKCS#12, split at the first @, so the password
	 * cannot contain @; returns null when either part is empty. The store is loaded with that
	 * password and the first alias whose entry is a private key is taken, read with a null key
	 * password. Its CRT components are then copied, so the key must be an RSA CRT key.
	 */
	public static RSAPrivateCrtKeyParameters getP12FromArguStr( String arguString )
	throws Exception
	{
		RSAPrivateCrtKeyParameters cip = null;
		String parName = getKeyString( arguString,"p12" );
		
		strPair sp2 = getSepString( parName,"@" );
		
		String p12String = "";
		if( null == sp2.arg1 || sp2.arg1.length( ) <= 0
			|| null == sp2.arg2 || sp2.arg2.length( ) <= 0 )
			return null;
		String pwd = sp2.arg1;
		p12String = sp2.arg2;
		KeyStore store = KeyStore.getInstance( "PKCS12","BC" );
		byte[] p12data = cryptoUtil.codedStr2Bytes( p12String,"pkcs12" );
		ByteArrayInputStream bis = new ByteArrayInputStream( p12data );
		store.load( bis,pwd.toCharArray( ) );
		Enumeration enumeration = store.aliases( );
		String estr;
		Object obj;
		PrivateKey privateKey = null;
		while( enumeration.hasMoreElements( ) )
		{
			estr = (String)enumeration.nextElement( );
			System.out.println( "alias:" + estr );
			obj = store.getKey( estr,null );
			if( obj instanceof PrivateKey )
			{
				System.out.println( "security key found!!" );
				privateKey = (PrivateKey)obj;
				break;
			}
		}
		RSAPrivateCrtKey k = (RSAPrivateCrtKey)privateKey;
		cip = new RSAPrivateCrtKeyParameters( k.getModulus( ),k.getPublicExponent( ),k.getPrivateExponent( )
			,k.getPrimeP( ),k.getPrimeQ( ),k.getPrimeExponentP( ),k.getPrimeExponentQ( ),k.getCrtCoefficient( ) );
		
		return cip;
	}
	
	/**
	 * Reads the whole file in 128-byte chunks into a String, using the platform default charset.
	 */
	public static String getPemCertFile( File certFile )
	throws Exception
	{
		FileInputStream bis = new FileInputStream( certFile );
		StringBuffer sb = new StringBuffer( );
		byte[] buff = new byte[128];
		int read;
		try
		{
		while( ( read = bis.read( buff ) ) > 0 )
		{
			sb.append( new String( buff,0,read ) );
		}
		}
		finally
		{
			bis.close( );
		}
		
		return sb.toString( );
	}
	/**
	 * Parses the cert value as an X.509 certificate and returns its RSA modulus and public
	 * exponent. Throws NullPointerException when the argument has no cert entry, and the
	 * certificate's key must be RSA for the cast to succeed.
	 */
	public static RSAKeyParameters getPublicKeyFromArguStr( String arguString,boolean encryptFlag )
	throws Exception
	{
		RSAKeyParameters pubParameters = null;
		String parName = getKeyString( arguString,"cert" );
		if( null == parName || parName.trim( ).length( ) <= 0 )
			throw new NullPointerException( "parName is null" );
		parName = parName.trim( );
		ByteArrayInputStream bIn = new ByteArrayInputStream( parName.getBytes( ) );
		JDKX509CertificateFactory cf = new JDKX509CertificateFactory( );
		X509CertificateObject  co = (X509CertificateObject)cf.engineGenerateCertificate( bIn );
		
		JCERSAPublicKey rsaPk = (JCERSAPublicKey)co.getPublicKey( );
		BigInteger pubExp = rsaPk.getPublicExponent( );
		BigInteger mod = rsaPk.getModulus( );
		pubParameters = new RSAKeyParameters( encryptFlag,mod,pubExp );
		
		return pubParameters;
	}
	
	/**
	 * Splits at the first occurrence of del and skips one character after it, so a longer del
	 * leaves its remaining characters at the start of arg2; returns null only for null input.
	 */
	public static strPair getSepString( String ar,String del )
	{
		strPair sp = new strPair( );
		if( null == ar )
			return null;
		int idx = 0;
		if( ( idx = ar.indexOf( del ) ) < 0 )
		{
			sp.arg2 = ar;
			return sp;
		}
		
		sp.arg1 = ar.substring( 0,idx );
		sp.arg2 = ar.substring( idx+1 );
		return sp;
	}
	/**
	 * Same slicing as the RSA cipher method with the keys swapped: end false transforms with the
	 * PKCS#12 private key to sign, and end true transforms with the certificate's public key to
	 * recover what was signed. A 32-byte SHA-256 digest fits in one block, so a package signature
	 * is one block.
	 */
	public static byte[] sign( byte[] datab,String arguString,boolean end )
	throws Exception
	{
		AsymmetricBlockCipher rsaEng = new RSAEngine( );
		
		int iblkSize = 0,oblkSize = 0;
		if( false == end )
		{
			RSAPrivateCrtKeyParameters privParameter = getP12FromArguStr( arguString );
			rsaEng.init( true,privParameter );	
			iblkSize = rsaEng.getInputBlockSize( );
		}
		else
		{
			RSAKeyParameters pubParameter = getPublicKeyFromArguStr( arguString,false );
			rsaEng.init( false, pubParameter );
			iblkSize = rsaEng.getInputBlockSize( );
		}
		oblkSize = rsaEng.getOutputBlockSize( );
		
		ByteArrayOutputStream bao = new ByteArrayOutputStream( );
		int i = 0,j = 0,len = datab.length;
		while( i < datab.length )
		{
			int bsize = ( iblkSize < len ) ? iblkSize : len;
			byte[] pdb = rsaEng.processBlock( datab,i,bsize );
			bao.write( pdb );
			i += iblkSize;
			len -= iblkSize;
		}
		return bao.toByteArray( );
	}
	
}
