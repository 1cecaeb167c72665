package com.zendelix;

/**
 * Sample rows for the "Sorting JTable" test: symbol, name and price.
 */
public class SortTable {
	static Object[][] rows= {
		{ "AMZN", "Amazon", new Double(41.28) },
		{ "EBAY", "eBay", new Double(41.57) },
		{ "GOOG", "Google", new Double(388.33) },
		{ "MSFT", "Microsoft", new Double(26.56) },
		{ "NOK", "Nokia Corp", new Double(17.13) },
		{ "ORCL", "Oracle Corp.", new Double(12.52) },
		{ "SUNW", "Sun Microsystems", new Double(3.86) },
		{ "TWX", "Time Warner", new Double(17.66) },
		{ "VOD", "Vodafone Group", new Double(26.02) },
		{ "YHOO", "Yahoo!", new Double(37.69) }
	};
}
