/*
 * Carries one quote's text in Gujarati, English, Hindi and Sanskrit, plus its stored flags. Only
 * the read flag can change after construction.
 */
package com.melnenix.shikshapatri.vo;

/**
 * One row of the quote table. The status fields hold "0" or "1" as text, as they are stored.
 */
public class Quote {

	private int id;
	private String quote_guj;
	private String quote_eng;
	private String quote_hindi;
	private String isBookmark;
	private String isRead;
	private String quote_sanskrit;

	/**
	 * The Sanskrit text comes last, after the two flags. Callers building a Quote from a row must
	 * keep this order, or texts and flags swap without any error.
	 */
	public Quote(int id, String quote_guj, String quote_eng, String quote_hindi,
			String isBookmark, String isRead, String quote_sanskrit) {
		this.id = id;
		this.quote_guj = quote_guj;
		this.quote_eng = quote_eng;
		this.quote_hindi = quote_hindi;
		this.isBookmark = isBookmark;
		this.isRead = isRead;
		this.quote_sanskrit = quote_sanskrit;
	}

	public int getId() {
		return id;
	}

	public String getQuote_guj() {
		return quote_guj;
	}

	public String getQuote_eng() {
		return quote_eng;
	}

	public String getQuote_hindi() {
		return quote_hindi;
	}

	public String getQuote_sanskrit() {
		return quote_sanskrit;
	}

	public String getIsRead() {
		return isRead;
	}

	/**
	 * Expects the stored text form, "1" once read; the tests check readStatus against "1" after a
	 * move.
	 */
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
