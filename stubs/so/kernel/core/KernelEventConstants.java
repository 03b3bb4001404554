// Stand-in for the framework's class, written from this project's callers.
package so.kernel.core;

/** The kernel's events; rules are registered on them and messages are set on their channel. */
public interface KernelEventConstants {
	KernelEvent DATA_CHANGING = new KernelEvent(1);
	KernelEvent DATA_CHANGED = new KernelEvent(2);
	KernelEvent DATA_VERIFY = new KernelEvent(3);
	KernelEvent DOCUMENT_INIT = new KernelEvent(4);
	KernelEvent SUB_DOCUMENT_INIT = new KernelEvent(5);
	KernelEvent DOCUMENT_VERIFY = new KernelEvent(6);
	KernelEvent DOCUMENT_ALWAYS_VERIFY = new KernelEvent(7);
}
