/*
 * Adds a card list to the fields of IsBindInfo.
 */
package cn.com.op40.dischannel.rs.entity;

import java.util.List;

/**
 * The bind reply together with the user's bound cards.
 */
public class IsBind extends IsBindInfo {
	private List<Card> cards;

	public List<Card> getCards() {
		return cards;
	}

	public void setCards(List<Card> cards) {
		this.cards = cards;
	}

	/**
	 * Same value as setErrmsg, under the spelling the card list parser uses.
	 */
	public void setErrMsg(String errMsg) {
		// Both setters write one field, so the later call wins.
		setErrmsg(errMsg);
	}
}
