package com.jaldera.base;

/**
 * Common base of the product's value objects (see com.jaldera.util.icObjectVector).
 */
public class icObject {
}
