// Stand-in for the framework's class, written from this project's callers.
package un.kernel.util;

import java.util.Comparator;

/** The tokens of a compiled taxation rule. */
public interface RuleSyntaxClasses {

	/** A token of a rule, known by its code (a variable's code is its id as text). */
	class RuleToken {
		private final String code;

		public RuleToken(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/** A variable of a rule; mode "0" is read-only for the rule. */
	class RuleVariable extends RuleToken {
		private final String mode;

		public RuleVariable(String code, String mode) {
			super(code);
			this.mode = mode;
		}

		public String getMode() {
			return mode;
		}
	}

	/** Orders tokens (or a code given as text) by code, for Collections.sort and binarySearch. */
	class sortByCode implements Comparator<Object> {
		@Override
		public int compare(Object a, Object b) {
			return code(a).compareTo(code(b));
		}

		private static String code(Object o) {
			return o instanceof RuleToken ? ((RuleToken) o).getCode() : String.valueOf(o);
		}
	}
}
