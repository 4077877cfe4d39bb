package com.jaldera.framework.provider.base;

/**
 * Method table entries of the providers.
 */
public abstract class funOprBase {

	/**
	 * A method's numeric id with its argument names ("a;b;c").
	 */
	public static class funCntPair {
		int funId;
		String argNames;

		public funCntPair( int funId, String argNames ){
			this.funId = funId;
			this.argNames = argNames;
		}

		public int getFunId(){
			return funId;
		}

		public String getArgNamesString(){
			return argNames;
		}
	}
}
