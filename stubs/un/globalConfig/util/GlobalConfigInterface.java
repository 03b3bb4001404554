// Stand-in for the framework's class, written from this project's callers.
package un.globalConfig.util;

/** Configuration maps of the global configuration. */
public interface GlobalConfigInterface {

	/**
	 * The declaration's configurable mandatory fields: {property key, path in the declaration}.
	 * The key's last three characters (Gsg = general segment, Itm = item) are not part of the
	 * property name that is read; the value "M" makes the field mandatory.
	 */
	String[][] brokerAsysadConfigMap = {
			{ "Client.AW.SadMandatory.DecCodGsg", "DEC.COD" },
			{ "Client.AW.SadMandatory.CmpExpCodGsg", "CMP.EXP.COD" },
			{ "Client.AW.SadMandatory.CmpConCodGsg", "CMP.CON.COD" },
			{ "Client.AW.SadMandatory.GenCtyEptCodGsg", "GEN.CTY.EPT.COD" },
			{ "Client.AW.SadMandatory.TarHscNb1Itm", "TAR.HSC.NB1" },
			{ "Client.AW.SadMandatory.GdsOrgCtyItm", "GDS.ORG.CTY" },
			{ "Client.AW.SadMandatory.PckNbrItm", "PCK.NBR" },
			{ "Client.AW.SadMandatory.VitWgtGrsItm", "VIT.WGT.GRS" } };
}
