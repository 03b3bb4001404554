package un.broker.exitnote;

/**
 * Constants of the exit note, implemented by the document, its items and its init rule. The
 * document's tags, tables and events are written out where they are used, so nothing is read
 * through it yet.
 */
public interface C_ExitNote {
}
