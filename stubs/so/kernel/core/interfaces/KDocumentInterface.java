// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core.interfaces;

/** What a sub-document is handed when it joins its document. */
public interface KDocumentInterface {
}
