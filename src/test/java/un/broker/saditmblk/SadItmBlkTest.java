/*
 * Checks a round trip for the item block document: the seven fields set on Create are stored,
 * reopened with View by the returned id, and must read back unchanged, with INSTANCE_ID in the
 * keys equal to that id.
 */
package un.broker.saditmblk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;
import standin.Fixture;

class SadItmBlkTest {

	@Test
	void blockIsStoredAndViewedAgain() {
		Fixture.data();
		KDocument doc = Fixture.open(D_sadItmBlk.class, "Create", "SAD.YEA=2026", "SAD.CUO=CUO01", "SAD.DEC=DEC01",
				"SAD.NBR=42", "ITM=3", "CRI=HSCODE", "CLR=RED");
		int id = doc.store();

		KDocument view = Fixture.open(D_sadItmBlk.class, "View", "id=" + id);
		for (String path : new String[] { "SAD.YEA", "SAD.CUO", "SAD.DEC", "SAD.NBR", "ITM", "CRI", "CLR" }) {
			assertEquals(doc.de(path).getContent(), view.de(path).getContent(), path);
		}
		assertEquals(id, view.getKeys().de("INSTANCE_ID").getInt());
	}
}
