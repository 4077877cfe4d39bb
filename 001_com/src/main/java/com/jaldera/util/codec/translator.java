/*
 * Block codec contract: block sizes plus offset-based encode and decode between byte arrays.
 */
package com.jaldera.util.codec;

public interface translator {
	//编码块大小
    int getEncodedBlockSize(); 

    int encode(byte[] in, int inOff, int length, byte[] out, int outOff); 

    //解码的块大小
    int getDecodedBlockSize(); 

    int decode(byte[] in, int inOff, int length, byte[] out, int outOff);
}
