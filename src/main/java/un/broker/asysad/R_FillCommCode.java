package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * When the commodity code (TAR.HSC.NB1) changes, TAR.HSC.TMP holds the whole commodity code:
 * NB1 followed by the national precision NB2.
 */
public class R_FillCommCode extends Rule
{
	private DataSet hsc;

	public R_FillCommCode(DataSet hsc)
	{
		this.hsc = hsc;
	}

	public void apply(KernelEvent e)
	{
		// NB1 "12345678" with NB2 "90" gives "1234567890"; an empty NB2 leaves NB1 alone.
		String code = hsc.de("NB1").getString("").trim() + hsc.de("NB2").getString("").trim();
		hsc.de("TMP").tryToSetContent(code);
	}
}
