/*
 * Serializable bean that groups a trader and a declarant as CodeValueBean values, a list of
 * ItemBean items, a manifest ReferenceBean and a list of TagValueBean bill-of-lading entries. It
 * is built either empty and filled through setters, or in one step through the five-argument
 * constructor.
 */
package un.broker.inspact.sor;

import java.io.Serializable;
import java.util.List;

public class SadBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private CodeValueBean trader;
	private CodeValueBean declarant;
	private List<ItemBean> items;
	private ReferenceBean manifest;
	private List<TagValueBean> bols;
	
	public SadBean() {
	}
	
	/**
	 * Stores each argument as given, including null, and keeps the caller's lists themselves
	 * rather than copies.
	 */
	public SadBean(CodeValueBean trader, CodeValueBean declarant, List<ItemBean> items, ReferenceBean manifest,	List<TagValueBean> bols) {
		this.trader = trader;
		this.declarant = declarant;
		this.items = items;
		this.manifest = manifest;
		this.bols = bols;
	}
	
	public CodeValueBean getTrader() {
		return trader;
	}

	public void setTrader(CodeValueBean trader) {
		this.trader = trader;
	}

	public CodeValueBean getDeclarant() {
		return declarant;
	}

	public void setDeclarant(CodeValueBean declarant) {
		this.declarant = declarant;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it changes this bean too.
	 */
	public List<ItemBean> getItems() {
		return items;
	}
	public void setItems(List<ItemBean> items) {
		this.items = items;
	}
	public ReferenceBean getManifest() {
		return manifest;
	}
	public void setManifest(ReferenceBean manifest) {
		this.manifest = manifest;
	}
	public List<TagValueBean> getBols() {
		return bols;
	}
	public void setBols(List<TagValueBean> bols) {
		this.bols = bols;
	}
	
	@Override
	public String toString() {
		// The item and bill-of-lading lists print through each element's own toString.
		return "SadBean [trader=" + trader + ", declarant=" + declarant + ", items=" + items + ", manifest=" + manifest
				+ ", bols=" + bols + "]";
	}

}
