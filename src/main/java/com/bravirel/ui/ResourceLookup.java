package com.bravirel.ui;

/**
 * The table of the protocols that accounts can use.
 */
class ResourceLookup {
	static int[] typeIds = { 10, 40, 50 };

	private static final GroupType[] types = { new GroupType(10), new GroupType(40), new GroupType(50) };

	static GroupType get(int id) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].id == id)
				return types[i];
		}
		return new GroupType(id);
	}

	static GroupType lookup(int kind) {
		return get(kind);
	}
}
