/*
 * Holds a fixed table of Currency entries that the constructor fills once, and answers lookups
 * against it. The class is itself an ArrayList, so the table is also the public list. Callers can
 * iterate it, and any add or remove they make is seen by later lookups and name lists. Both
 * lookups walk the list from the front and compare each entry's abbreviation to the argument with
 * equals. The match is exact, with no trimming or case folding, and the first match wins. On a
 * miss one lookup returns an empty string and the other returns null, so callers must check the
 * two results differently.
 */
package com.welbedex.currency;

import java.util.ArrayList;

/**
 * Entries sit in a plain list with no index by abbreviation, so each lookup is a linear scan over
 * up to 160 entries as built.
 */
public class CurrencyList extends ArrayList<Currency>
{
	/**
	 * Insertion order is the order that iteration, both lookups and getNameList see. The first
	 * six entries are placed ahead of the rest, which run by abbreviation. Moving any of them
	 * changes which entry comes first.
	 */
	public CurrencyList()
	{
		// The first constructor argument does not follow insertion order here: the leading six
		// carry 144, 44, 26, 47, 8 and 31. Apart from 47, those values are left out of the run
		// that follows, which rises from 1 to 159.
		add(new Currency(144,"United States Dollar", "USD", "$"));
		add(new Currency( 44, "Euro","EUR","€"));
		add(new Currency( 26, "Canadian Dollar","CAD","$"));
		// GBP is added again further down with the same values. Both abbreviation lookups stop at
		// the first match, so they return this entry, and getNameList lists the name twice.
		add(new Currency( 47, "British Pound Sterling","GBP","£"));
		add(new Currency( 8, "Australian Dollar","AUD","$"));
		add(new Currency( 31, "Chinese Yuan","CNY","¥"));
		// From here entries rise by abbreviation and by first argument together, from AED with 1
		// up to ZWL with 159. Both lookups still find an entry placed out of that order; only its
		// position in iteration and in getNameList changes.
		add(new Currency( 1, "United Arab Emirates Dirham","AED","د.إ"));
		add(new Currency( 2, "Afghan Afghani","AFN","Afs"));
		add(new Currency( 3,"Albanian Lek","ALL","L"));
		add(new Currency( 4,"Armenian Dram","AMD","AMD"));
		add(new Currency( 5,"Netherlands Antillean Guilder","ANG","NAƒ"));
		add(new Currency( 6,"Angolan Kwanza","AOA","Kz"));
		add(new Currency( 7,"Argentine Peso","ARS","$"));
		add(new Currency( 9,"Aruban Florin","AWG","ƒ"));
		add(new Currency( 10,"Azerbaijani Manat","AZN","AZN"));
		add(new Currency( 11,"Bosnia-Herzegovina Convertible","BAM","KM"));
		add(new Currency( 12,"Barbadian Dollar","BBD","Bds$"));
		add(new Currency( 13,"Bangladeshi Taka","BDT","৳"));
		add(new Currency( 14,"Bulgarian Lev","BGN","BGN"));
		add(new Currency( 15,"Bahraini Dinar","BHD",".د.ب"));
		add(new Currency( 16,"Burundian Franc","BIF","FBu"));
		add(new Currency( 17,"Bermudan Dollar","BMD","BD$"));
		add(new Currency( 18,"Brunei Dollar","BND","B$"));
		add(new Currency( 19,"Bolivian Boliviano","BOB","Bs."));
		add(new Currency( 20,"Brazilian Real","BRL","R$"));
		add(new Currency( 21,"Bahamian Dollar","BSD","B$"));
		add(new Currency( 22,"Bhutanese Ngultrum","BTN","Nu."));
		add(new Currency( 23,"Botswanan Pula","BWP","P"));
		add(new Currency( 24,"Belarusian Ruble","BYR","Br"));
		add(new Currency( 25,"Belize Dollar","BZD","BZ$"));
		add(new Currency( 27,"Congolese Franc","CDF","F"));
		add(new Currency( 28,"Swiss Franc","CHF","Fr."));
		add(new Currency( 29,"Chilean Unit of Account (UF)","CLF","$"));
		add(new Currency( 30,"Chilean Peso","CLP","$"));
		add(new Currency( 32,"Colombian Peso","COP","$"));
		add(new Currency( 33,"Costa Rican Colon","CRC","₡"));
		add(new Currency( 34,"Cuban Peso","CUP","$"));
		add(new Currency( 35,"Cape Verdean Escudo","CVE","Esc"));
		add(new Currency( 36,"Czech Republic Koruna","CZK","Kč"));
		add(new Currency( 37,"Djiboutian Franc","DJF","Fdj"));
		add(new Currency( 38,"Danish Krone","DKK","Kr"));
		add(new Currency( 39,"Dominican Peso","DOP","RD$"));
		add(new Currency( 40,"Algerian Dinar","DZD","د.ج"));
		add(new Currency( 41,"Estonian Kroon","EEK","KR"));
		add(new Currency( 42,"Egyptian Pound","EGP","Nfa"));
		add(new Currency( 43,"Ethiopian Birr","ETB","Br"));
		add(new Currency( 45,"Fijian Dollar","FJD","FJ$"));
		add(new Currency( 46,"Falkland Islands Pound","FKP","£"));
		// Neither lookup ever reaches this second GBP entry, so changing its values affects only
		// plain iteration and getNameList.
		add(new Currency( 47,"British Pound Sterling","GBP","£"));
		add(new Currency( 48,"Georgian Lari","GEL","GEL"));
		add(new Currency( 49,"Ghanaian Cedi","GHS","GH₵"));
		add(new Currency( 50,"Gibraltar Pound","GIP","£"));
		add(new Currency( 51,"Gambian Dalasi","GMD","D"));
		add(new Currency( 52,"Guinean Franc","GNF","FG"));
		add(new Currency( 53,"Guatemalan Quetzal","GTQ","Q"));
		add(new Currency( 54,"Guyanaese Dollar","GYD","GY$"));
		add(new Currency( 55,"Hong Kong Dollar","HKD","HK$"));
		add(new Currency( 56,"Honduran Lempira","HNL","L"));
		add(new Currency( 57,"Croatian Kuna","HRK","kn"));
		add(new Currency( 58,"Haitian Gourde","HTG","G"));
		add(new Currency( 59,"Hungarian Forint","HUF","Ft"));
		add(new Currency( 60,"Indonesian Rupiah","IDR","Rp"));
		add(new Currency( 61,"Israeli New Sheqel","ILS","₪"));
		add(new Currency( 62,"Indian Rupee","INR","₨"));
		add(new Currency( 63,"Iraqi Dinar","IQD","د.ع"));
		add(new Currency( 64,"Iranian Rial","IRR","IRR"));
		add(new Currency( 65,"Icelandic Krona","ISK","kr"));
		add(new Currency( 66,"Jersey Pound","JEP","J$"));
		add(new Currency( 67,"Jamaican Dollar","JMD","$"));
		add(new Currency( 68,"Jordanian Dinar","JOD","JOD"));
		add(new Currency( 69,"Japanese Yen","JPY","¥"));
		add(new Currency( 70,"Kenyan Shilling","KES","KSh"));
		add(new Currency( 71,"Kyrgystani Som","KGS","сом"));
		add(new Currency( 72,"Cambodian Riel","KHR","៛"));
		add(new Currency( 73,"Comorian Franc","KMF","KMF"));
		add(new Currency( 74,"North Korean Won","KPW","W"));
		add(new Currency( 75,"South Korean Won","KRW","W"));
		add(new Currency( 76,"Kuwaiti Dinar","KWD","KWD"));
		add(new Currency( 77,"Cayman Islands Dollar","KYD","KY$"));
		add(new Currency( 78,"Kazakhstani Tenge","KZT","T"));
		add(new Currency( 79,"Laotian Kip","LAK","KN"));
		add(new Currency( 80,"Lebanese Pound","LBP","£"));
		add(new Currency( 81,"Sri Lankan Rupee","LKR","Rs"));
		add(new Currency( 82,"Liberian Dollar","LRD","L$"));
		add(new Currency( 83,"Lesotho Loti","LSL","M"));
		add(new Currency( 84,"Lithuanian Litas","LTL","Lt"));
		add(new Currency( 85,"Latvian Lats","LVL","Ls"));
		add(new Currency( 86,"Libyan Dinar","LYD","LD"));
		add(new Currency( 87,"Moroccan Dirham","MAD","MAD"));
		add(new Currency( 88,"Moldovan Leu","MDL","MDL"));
		add(new Currency( 89,"Malagasy Ariary","MGA","FMG"));
		add(new Currency( 90,"Macedonian Denar","MKD","MKD"));
		add(new Currency( 91,"Myanma Kyat","MMK","K"));
		add(new Currency( 92,"Mongolian Tugrik","MNT","₮"));
		add(new Currency( 93,"Macanese Pataca","MOP","P"));
		add(new Currency( 94,"Mauritanian Ouguiya","MRO","UM"));
		add(new Currency( 95,"Mauritian Rupee","MUR","Rs"));
		add(new Currency( 96,"Maldivian Rufiyaa","MVR","Rf"));
		add(new Currency( 97,"Malawian Kwacha","MWK","MK"));
		add(new Currency( 98,"Mexican Peso","MXN","$"));
		add(new Currency( 99,"Malaysian Ringgit","MYR","RM"));
		add(new Currency( 100,"Mozambican Metical","MZN","MTn"));
		add(new Currency( 101,"Namibian Dollar","NAD","N$"));
		add(new Currency( 102,"Nigerian Naira","NGN","₦"));
		add(new Currency( 103,"Nicaraguan Cordoba","NIO","C$"));
		add(new Currency( 104,"Norwegian Krone","NOK","kr"));
		add(new Currency( 105,"Nepalese Rupee","NPR","NRs"));
		add(new Currency( 106,"New Zealand Dollar","NZD","NZ$"));
		add(new Currency( 107,"Omani Rial","OMR","OMR"));
		add(new Currency( 108,"Panamanian Balboa","PAB","B./"));
		add(new Currency( 109,"Peruvian Nuevo Sol","PEN","S/."));
		add(new Currency( 110,"Papua New Guinean Kina","PGK","K"));
		add(new Currency( 111,"Philippine Peso","PHP","₱"));
		add(new Currency( 112,"Pakistani Rupee","PKR","Rs."));
		add(new Currency( 113,"Polish Zloty","PLN","zł"));
		add(new Currency( 114,"Paraguayan Guarani","PYG","₲"));
		add(new Currency( 115,"Qatari Rial","QAR","QR"));
		add(new Currency( 116,"Romanian Leu","RON","L"));
		add(new Currency( 117,"Serbian Dinar","RSD","din."));
		add(new Currency( 118,"Russian Ruble","RUB","R"));
		add(new Currency( 119,"Rwandan Franc","RWF","FRw"));
		add(new Currency( 120,"Saudi Riyal","SAR","SR"));
		add(new Currency( 121,"Solomon Islands Dollar","SBD","SI$"));
		add(new Currency( 122,"Seychellois Rupee","SCR","SR"));
		add(new Currency( 123,"Sudanese Pound","SDG","SDG"));
		add(new Currency( 124,"Swedish Krona","SEK","kr"));
		add(new Currency( 125,"Singapore Dollar","SGD","S$"));
		add(new Currency( 126,"Saint Helena Pound","SHP","£"));
		add(new Currency( 127,"Sierra Leonean Leone","SLL","Le"));
		add(new Currency( 128,"Somali Shilling","SOS","Sh."));
		add(new Currency( 129,"Surinamese Dollar","SRD","$"));
		add(new Currency( 130,"Sao Tome and Principe Dobra","STD","STD"));
		add(new Currency( 131,"Salvadoran Colon","SVC","SVC"));
		add(new Currency( 132,"Syrian Pound","SYP","LS"));
		add(new Currency( 133,"Swazi Lilangeni","SZL","E"));
		add(new Currency( 134,"Thai Baht","THB","฿"));
		add(new Currency( 135,"Tajikistani Somoni","TJS","TJS"));
		add(new Currency( 136,"Turkmenistani Manat","TMT","m"));
		add(new Currency( 137,"Tunisian Dinar","TND","DT"));
		add(new Currency( 138,"Turkish Lira","TRY","TRY"));
		add(new Currency( 139,"Trinidad and Tobago Dollar","TTD","TT$"));
		add(new Currency( 140,"New Taiwan Dollar","TWD","NT$"));
		add(new Currency( 141,"Tanzanian Shilling","TZS","TZS"));
		add(new Currency( 142,"Ukrainian Hryvnia","UAH","UAH"));
		add(new Currency( 143,"Ugandan Shilling","UGX","USh"));
		add(new Currency( 145,"Uruguayan Peso","UYU","$U"));
		add(new Currency( 146,"Uzbekistan Som","UZS","UZS"));
		add(new Currency( 147,"Venezuelan Bolivar","VEF","Bs"));
		add(new Currency( 148,"Vietnamese Dong","VND","₫"));
		add(new Currency( 149,"Vanuatu Vatu","VUV","VT"));
		add(new Currency( 150,"Samoan Tala","WST","WS$"));
		add(new Currency( 151,"CFA Franc BEAC","XAF","CFA"));
		add(new Currency( 152,"East Caribbean Dollar","XCD","EC$"));
		add(new Currency( 153,"Special Drawing Rights","XDR","SDR"));
		add(new Currency( 154,"CFA Franc BCEAO","XOF","CFA"));
		add(new Currency( 155,"CFP Franc","XPF","F"));
		add(new Currency( 156,"Yemeni Rial","YER","YER"));
		add(new Currency( 157,"South African Rand","ZAR","R"));
		add(new Currency( 158,"Zambian Kwacha","ZMK","ZK"));
		add(new Currency( 159,"Zimbabwean Dollar","ZWL","Z$"));
	}


	/**
	 * Builds a new list on each call by copying every entry's name in list order, so a caller can
	 * change the result without touching this table. It holds one name per entry, duplicates
	 * included: 160 names for the table as built. An empty table gives an empty list, not null.
	 */
	public ArrayList<String> getNameList() {
		ArrayList<String> list = new ArrayList<String>();
		for (Currency c : this) {
			list.add(c.getName());
		}
		return list;
	}

	/**
	 * Returns the symbol of the first entry whose abbreviation equals the argument. For "CAD" the
	 * scan passes USD and EUR and stops at the third entry, returning "$". Many entries share "$",
	 * so the returned symbol alone does not show which currency matched.
	 */
	public String GetSymbol(String anAbbreviation)
	{
		for(Currency c:this)
		{
			if(c.getAbbreviation().equals(anAbbreviation))
				return c.getSymbol();
		}
		// A miss, including a null argument, since equals on null is false, ends here with an
		// empty string rather than null. A caller cannot tell this apart from an entry whose
		// symbol is empty.
		return "";
	}


	/**
	 * Runs the same front-to-back scan as GetSymbol but returns the matching entry itself, the
	 * object held in this list and not a copy. For "JPY" it returns the entry with symbol "¥".
	 */
	public Currency GetCurrencyFromAbbreviation(String anAbbreviation)
	{
		for(Currency c:this)
		{
			if(c.getAbbreviation().equals(anAbbreviation))
				return c;
		}
		// No entry matched, so callers must check for null before using the result.
		return null;
	}

}
