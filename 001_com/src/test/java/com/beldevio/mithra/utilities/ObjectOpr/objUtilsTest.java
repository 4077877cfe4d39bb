/*
 * Checks that enum2ObjAry copies an Enumeration into an Object array in the order the enumeration
 * yields its elements.
 */
package com.beldevio.mithra.utilities.ObjectOpr;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

public class objUtilsTest {

	@Test
	public void enumerationToArray() {
		assertArrayEquals(new Object[] { "a", "b" }, objUtils.enum2ObjAry(Collections.enumeration(Arrays.asList("a", "b"))));
	}
}
