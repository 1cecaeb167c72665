package com.zendelix;

public class Build {
	public final static int YEAR = 2010;
	public final static String COMPANY = "Acmeworks";
	public final static String COMPANYPREFIX = "Acmeworks - ";
	public final static String COPYRIGHT = "Copyright "+YEAR+" Acmeworks";
	public final static String ALLRIGHTS = "(C) Copyright "+YEAR+" "+COMPANY+". All rights reserved.";
}
