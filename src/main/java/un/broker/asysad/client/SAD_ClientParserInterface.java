package un.broker.asysad.client;

/**
 * The client's dialogs of the tax engine (askTax, addTax, displayErr, showMessageDialog), loaded
 * by name by SAD_TaxationParserInterface with the arguments (doc, item, rule rank, res1, res2,
 * date).
 */
public class SAD_ClientParserInterface {
	// TODO(issue 13): implements un.asytax.taxation.ClientParserInterface
}
