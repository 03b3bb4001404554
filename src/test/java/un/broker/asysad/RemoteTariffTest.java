package un.broker.asysad;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import so.kernel.core.KDocument;

/** The commodity code checked by the server when the tariff is remote: the build runs this class with un.remotetartabinvocation. */
class RemoteTariffTest {

	@Test
	void theServerChecksTheCommodityCode() {
		DeclarationTest.data("declarants=DEC01");
		// Only item 2 gets the new commodity code. Item 1 keeps the one from the shared
		// declaration and must draw no error.
		KDocument doc = DeclarationTest.declaration("ITM.2.TAR.HSC.NB1=87032399");
		assertFalse(doc.errors().contains("ITM.1.TAR.HSC.NB1: HS commodity code inexistent"), doc.errors()::toString);
		assertTrue(doc.errors().contains("ITM.2.TAR.HSC.NB1: HS commodity code inexistent"), doc.errors()::toString);
	}
}
