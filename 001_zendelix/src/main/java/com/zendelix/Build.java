package com.zendelix;

public class Build {
	public static final int YEAR = 2008;
	public static final String COMPANY = "Examplesoft";
	public static final String COMPANYPREFIX = Build.COMPANY + " - ";
	/**
	 * Derived from YEAR and COMPANY; ALLRIGHTS below wraps this string again.
	 */
	public static final String COPYRIGHT = "Copyright "+Build.YEAR+" "+Build.COMPANY;
	public static final String ALLRIGHTS = "(C) "+Build.COPYRIGHT+". All rights reserved.";
}
