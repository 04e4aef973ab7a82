/*
 * Reuses InfoDateFrg's loading and display but asks ZSLS_contactList, sending SID and an int
 * "type" argument, and shows no title line.
 */
package com.torvevo.cdomnimedia.view.house.frg;

import com.torvevo.cdomnimedia.utils.WebServiceUtils;

/**
 * 联系我们: ZSLS_contactList的各行
 */
public class ContractServiceFrg extends InfoDateFrg {

	@Override
	protected String request() {
		return WebServiceUtils.invoke("ZSLS_contactList", "<SHINYV><SID>" + id + "</SID><TYPE>"
				+ getArguments().getInt("type") + "</TYPE></SHINYV>");
	}

	@Override
	protected String head() {
		return "";
	}
}
