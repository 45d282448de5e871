package au.jalrara.mini2.ui.fgtable;

import au.jalrara.mini2.FunctionalGroup;

/**
 * Enumeration of the functional group attributes that are represented as columns in the
 * FunctionalGroupTableModel.  The attributes are labelled in the same way as the columns
 * in the UI.
 */
public enum Attr {

	/**
	 * Declaration order is the column order: the tests expect GroupCode at index 0 through
	 * IsAssessed at 22, so inserting or reordering constants moves columns.
	 */
	GroupCode( new StringFormatter() ) {
		// Each getter must return the type its formatter handles, since exportFromFunctionalGroup
		// passes the value straight to that formatter.
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.getGroupCode(); }
	},
	IsTurnedOn( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isTurnedOn(); }
	},
	Name( new StringFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.getName(); }
	},
	DiagName( new StringFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.getDiagName(); }
	},
	LongName( new StringFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.getLongName(); }
	},
	DiagTol( new IntegerFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.getDiagTol(); }
	},
	NumCohorts( new IntegerFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.getNumCohorts(); }
	},
	VerticallyMigrates( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isVerticallyMigrates(); }
	},
	HorizontallyMigrates( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isHorizontallyMigrates(); }
	},
	HabitatPreference( new IntegerFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.getHabitatPreference(); }
	},
	FoundInWC( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isFoundInWC(); }
	},
	FoundInSED( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isFoundInSED(); }
	},
	FoundInEPI( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isFoundInEPI(); }
	},
	IsFished( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isFished(); }
	},
	IsImpacted( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isImpacted(); }
	},
	IsTAC( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isTAC(); }
	},
	GroupType( new StringFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.getGroupType(); }
	},
	IsPredator( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isPredator(); }
	},
	IsCover( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isCover(); }
	},
	IsGrazer( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isGrazer(); }
	},
	IsCatchGrazer( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isCatchGrazer(); }
	},
	IsSiliconDep( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isSiliconDep(); }
	},
	IsAssessed( new BooleanFormatter() ) {
		public Object functionalGroupColumn(FunctionalGroup fg) { return fg.isAssessed(); }
	};

	/**
	 * Constructor - not part of the public API
	 *
	 * @param formatter class that contains formatting methods
	 */
	Attr(Formatter<?> formatter) {
		// One formatter per constant, fixed at construction and shared by every row of that
		// column.
		this.formatter = formatter;
	}

	/**
	 * Parse a value of this type from a string
	 *
	 * @param str string to parse
	 * @return Value of this type, parsed from the string
	 */
	public Object parse(String str) {
		// For BooleanFormatter columns, any unrecognised string, including null, parses to false
		// rather than failing.
		return formatter.fromString(str);
	}

	/**
	 * Get the Class of values of this type
	 *
	 * @return Standard Java Class object
	 */
	public Class<?> cls() {
		return formatter.cls();
	}

	/**
	 * Get the attribute value of a functional group, in the format
	 * to be written in a FunctionalGroup exported from the UI
	 *
	 * @param fg Functional group to extract data from
	 * @return String representation of the value of this attribute for this
	 *         FunctionalGroup
	 */
	public String exportFromFunctionalGroup(FunctionalGroup fg) {
		// The raw getter value goes to the formatter unchecked; for BooleanFormatter a non-Boolean
		// throws ClassCastException and null throws NullPointerException.
		return formatter.exportString(functionalGroupColumn(fg));
	}

	/**
	 * Extract the appropriate attribute value from a functional group object
	 *
	 * @param fg FunctionalGroup to extract data from
	 * @return Value of this column/attribute for this FunctionalGroup
	 */
	protected abstract Object functionalGroupColumn(FunctionalGroup fg);

	// parses and formats the values of this attribute
	protected final Formatter<?> formatter;
}
