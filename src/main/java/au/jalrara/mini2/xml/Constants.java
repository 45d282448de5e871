/*
 * Shared string names used when reading and writing the model's XML. They cover element and
 * attribute names for attributes, groups, lookups and their values, followed by the meta namespace
 * URI and the local attribute names looked up in it on template elements.
 */
package au.jalrara.mini2.xml;

public interface Constants {
	  public final static String Attribute = "Attribute";
	  public final static String SubGroup = "AttributeSubGroup";
	  public final static String Group = "AttributeGroup";
	  public final static String GroupValue = "GroupValue";
	  public final static String Lookup = "Lookup";
	  public final static String LookupValue = "LookupValue";
	  public final static String AgeClassValue = "AgeClassValue";
	  public final static String TemporalValue = "TemporalValue";
	  public final static String NumBoxes = "NumberOfBoxes";
	  public static final String Name = "AttributeName";
	  public static final String HumanName = "AttributeHumanName";
	  /**
	   * DependencyCallback reads this attribute from a widget's XML to compare it against its
	   * dependson target.
	   */
	  public final static String Value = "AttributeValue";
	  public final static String Length = "ArrayLength";
	  public final static String Type = "AttributeType";
	  public final static String RecommendedValue = "AttributeRecommendedValue";
	  public final static String Description = "AttributeDescription";

	  public final static String AttrGroupName = "AttributeGroupName";
	  public final static String FuncGroupName = "GroupName";
	  public final static String AgeClassName = "AgeClassName";
	  public final static String LookupDescription = "LookupDescription";
	  public final static String juv = "juv";
	  public final static String adult = "adult";

	  public final static String day = "day";
	  public final static String night = "night";

	  /**
	   * The meta-namespace attributes below are read with getAttributeNS against this URI; the
	   * meta factories read validation, watchlist, dependson and decorate.
	   */
	  public final static String MetaNamespace = "http://www.marine.jalrara.au/atlantis/v1";
	  public final static String Widget = "widget";
	  public final static String FgFilter = "fgfilter";
	  public final static String AgeClassFilter = "ageclassfilter";
	  public final static String LengthSupplier = "lengthsupplier";

	  public final static String ColumnLabeller = "columnlabeller";
	  public final static String Profile = "profile";
	  public final static String Validation = "validation";
	  public final static String WatchList = "watchlist";
	  /**
	   * Its value has the form name:value or name:!value, where the second form negates the match.
	   */
	  public final static String DependsOn = "dependson";
	  public final static String Decorate = "decorate";
	
}
