/*
 * Holds one functional group's settings as an immutable value built through a type-state builder.
 * Each Builder setter stores its value and returns a new Builder whose matching type parameter
 * becomes TRUE. The constructor accepts only a Builder with all 23 parameters TRUE, so code that
 * skips a setter doesn't compile. The constructor then unboxes the builder's values, falls back to
 * name for a blank diagName or longName, and works out diagTol from groupType. TRUE and FALSE are
 * type markers only and are never instantiated.
 */
package au.jalrara.mini2;

import com.google.common.collect.Sets;

import java.util.Set;

public class FunctionalGroup
{
  private final String	groupCode;
  private final boolean isTurnedOn;
  private final String	name;
  private final String	diagName;
  private final String	longName;
  /**
   * Always 1 or 2, set from groupType in the constructor.
   */
  private final int		diagTol;
  
  private final int		numCohorts;
  private final boolean verticallyMigrates;
  private final boolean horizontallyMigrates;
  private final int		habitatPreference;
  private final boolean foundInWC;
  private final boolean foundInSED;
  private final boolean foundInEPI;
  private final boolean isFished;
  private final boolean isImpacted;
  private final boolean isTAC;
  
  private final String groupType;
  private final boolean isPredator;
  private final boolean isCover;
  private final boolean isGrazer;
  private final boolean isCatchGrazer;
  private final boolean isSiliconDep;
  private final boolean isAssessed;
  
  /**
   * Group types that give diagTol 1, together with primaryProducerGroups; matching is exact and
   * case-sensitive, so "lab_det" gets 2.
   */
  private static Set<String> nonLivingGroups = Sets.newHashSet("LAB_DET", "REF_DET", "CARRION");
  /**
   * Second set of group types giving diagTol 1; a type in either set gets the same result, and
   * this class makes no other use of either set.
   */
  private static Set<String> primaryProducerGroups = Sets.newHashSet("LG_PHY", "SM_PHY", "SM_ZOO", "LG_ZOO", "PL_BACT", "SED_BACT", "PHYTOBEN", "SEAGRASS");

  /**
   * The 23 TRUE flags prove that every setter was called, not that a value was given. A null
   * passed to any Boolean or Integer setter throws NullPointerException here, when it is unboxed
   * into a primitive field; String fields keep null.
   */
  public FunctionalGroup(Builder<TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE> b)
  {
	this.groupCode 		 	 = b.groupCode;
	this.isTurnedOn 		 = b.isTurnedOn;
	this.name		 		 = b.name;
	// A null, empty or whitespace-only diagName falls back to name, e.g. diagName "  " with name
	// "Tuna" gives "Tuna". A non-blank diagName is kept untrimmed.
	this.diagName	 		 = b.diagName == null || b.diagName.trim().isEmpty() ? b.name : b.diagName;
	// Same fallback for longName; when name is itself null, a blank longName becomes null.
	this.longName	 		 = b.longName == null || b.longName.trim().isEmpty()	? b.name : b.longName;
	// Computed from groupType: "CARRION" or "SEAGRASS" gives 1, and any other type, null included,
	// gives 2, since neither set holds null.
	this.diagTol	 		 = nonLivingGroups.contains(b.groupType) || primaryProducerGroups.contains(b.groupType) ? 1 : 2;
	this.numCohorts			 = b.numCohorts;
	this.verticallyMigrates  = b.verticallyMigrates; 
	this.horizontallyMigrates= b.horizontallyMigrates;
	this.habitatPreference 	 = b.habitatPreference;	
	this.foundInWC 			 = b.foundInWC;
	this.foundInSED 		 = b.foundInSED;
	this.foundInEPI 		 = b.foundInEPI;
	this.isFished 			 = b.isFished;
	this.isImpacted 		 = b.isImpacted;
	this.isTAC 				 = b.isTAC;
	this.groupType 			 = b.groupType;
	this.isPredator 		 = b.isPredator;
	this.isCover 			 = b.isCover;
	this.isGrazer 			 = b.isGrazer;
	this.isCatchGrazer 		 = b.isCatchGrazer;
	this.isSiliconDep 		 = b.isSiliconDep;
	this.isAssessed 		 = b.isAssessed;
  }

  public String getGroupCode()
  {
    return groupCode;
  }

  public boolean isTurnedOn()
  {
    return isTurnedOn;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Equals getName() when no non-blank diagName was built.
   */
  public String getDiagName()
  {
    return diagName;
  }

  /**
   * Equals getName() when no non-blank longName was built.
   */
  public String getLongName()
  {
    return longName;
  }

  /**
   * Always 1 or 2, following getGroupType().
   */
  public int getDiagTol()
  {
    return diagTol;
  }

  public int getNumCohorts()
  {
    return numCohorts;
  }

  public boolean isVerticallyMigrates()
  {
    return verticallyMigrates;
  }

  public boolean isHorizontallyMigrates()
  {
    return horizontallyMigrates;
  }
  
  public int getHabitatPreference()
  {
	return habitatPreference;
  }

  public boolean isFoundInWC()
  {
    return foundInWC;
  }

  public boolean isFoundInSED()
  {
    return foundInSED;
  }

  public boolean isFoundInEPI()
  {
    return foundInEPI;
  }

  public boolean isFished()
  {
    return isFished;
  }

  public boolean isImpacted()
  {
    return isImpacted;
  }

  public boolean isTAC()
  {
    return isTAC;
  }

  /**
   * The value given to Builder.groupType, unchanged; it also decided getDiagTol().
   */
  public String getGroupType()
  {
    return groupType;
  }

  public boolean isPredator()
  {
    return isPredator;
  }

  public boolean isCover()
  {
    return isCover;
  }

  public boolean isGrazer()
  {
    return isGrazer;
  }

  public boolean isCatchGrazer()
  {
    return isCatchGrazer;
  }

  public boolean isSiliconDep()
  {
    return isSiliconDep;
  }

  public boolean isAssessed()
  {
    return isAssessed;
  }

  /**
   * Returns a fresh Builder with no fields set. Its flags are wildcards because FALSE is private
   * and can't be named outside this class. Each setter fixes its own flag to TRUE whatever the
   * starting type, so after all 23 calls the result fits the constructor.
   */
  public static Builder<?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?> builder()
  {
    return Builder.create();
  }

  /**
   * Mutable accumulator whose 23 type parameters record, at compile time, whether the matching
   * setter has been called; the parameters follow the field order. Values are boxed, so an unset
   * field is null. Setters may be called in any order or repeated, and the last value wins.
   */
  public static class Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>
  {
	private String	 groupCode;
	private Boolean  isTurnedOn;
	private String	 name;
	private String	 diagName;
	private String	 longName;  
	private Integer diagTol;
    private Integer	 numCohorts;
    private Boolean  verticallyMigrates;
    private Boolean  horizontallyMigrates;
    private Integer	 habitatPreference;
    private Boolean  foundInWC;
    private Boolean  foundInSED;
    private Boolean  foundInEPI;
    private Boolean  isFished;
    private Boolean  isImpacted;
    private Boolean  isTAC;
    private String   groupType;
    private Boolean  isPredator;
    private Boolean  isCover;
    private Boolean  isGrazer;
    private Boolean  isCatchGrazer;
    private Boolean  isSiliconDep;
    private Boolean  isAssessed;

    /**
     * Private, so builders come only from create() or the copy constructor.
     */
    private Builder()
	{
	}

    /**
     * Copies every field reference from b. Each setter needs this because a Java object's type
     * arguments can't change in place, so the same values are rebuilt under a new generic type.
     */
    private Builder(Builder<?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?> b)
    {
      this.groupCode = b.groupCode;
      this.isTurnedOn = b.isTurnedOn;
      this.name = b.name;
      this.diagName = b.diagName;
      this.longName = b.longName;
      this.diagTol= b.diagTol;
      this.numCohorts = b.numCohorts;
      this.verticallyMigrates = b.verticallyMigrates;
      this.horizontallyMigrates= b.horizontallyMigrates;
      this.habitatPreference = b.habitatPreference;	
      this.foundInWC = b.foundInWC;
      this.foundInSED = b.foundInSED;
      this.foundInEPI = b.foundInEPI;
      this.isFished = b.isFished;
      this.isImpacted = b.isImpacted;
      this.isTAC = b.isTAC;
      this.groupType = b.groupType;
      this.isPredator = b.isPredator;
      this.isCover = b.isCover;
      this.isGrazer = b.isGrazer;
      this.isCatchGrazer = b.isCatchGrazer;
      this.isSiliconDep = b.isSiliconDep;
      this.isAssessed = b.isAssessed;
	}

	/**
	 * Starts every flag at FALSE. Code outside this class can't write this return type, so
	 * builder() passes it on with wildcards.
	 */
	protected static Builder<FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE> create()
	{
	  return new Builder<FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE>();
	}

    /**
     * Writes the value into this builder, then returns a copy with the first flag TRUE; every
     * setter below follows this pattern. The receiver keeps the value but not the new type, so a
     * chain must continue on the returned builder for the flag to count.
     */
    public Builder<TRUE, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> groupCode(String code)
	{
	  this.groupCode = code;
	  return new Builder<TRUE, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
	}

    /**
     * Null is accepted here and passes the type check, but it fails when the constructor unboxes
     * it; the same holds for every Boolean and Integer setter.
     */
    public Builder<CD, TRUE, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> isTurnedOn(Boolean isTurnedOn)
	{
	  this.isTurnedOn = isTurnedOn;
	  return new Builder<CD, TRUE, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
	}
    
    /**
     * This name also becomes diagName and longName when those are null or blank.
     */
    public Builder<CD, TO, TRUE, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> name(String name)
	{
	  this.name = name;
	  return new Builder<CD, TO, TRUE, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
	}

    /**
     * Null or blank is allowed here; the constructor replaces it with name.
     */
    public Builder<CD, TO, NM, TRUE, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> diagName(String diagName)
	{
	  this.diagName = diagName;
	  return new Builder<CD, TO, NM, TRUE, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
	}
    
    public Builder<CD, TO, NM, DN, TRUE, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> longName(String longName)
	{
	  this.longName = longName;
	  return new Builder<CD, TO, NM, DN, TRUE, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
	}

    public Builder<CD, TO, NM, DN, LN, TRUE, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> diagTol(Integer diagTol)
    {
      this.diagTol = diagTol;
      return new Builder<CD, TO, NM, DN, LN, TRUE, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }

    /**
     * No range check; zero or negative counts pass straight through to getNumCohorts().
     */
    public Builder<CD, TO, NM, DN, LN, DT, TRUE, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> numCohorts(Integer numCohorts)
    {
      this.numCohorts = numCohorts;
      return new Builder<CD, TO, NM, DN, LN, DT, TRUE, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, TRUE, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> verticallyMigrates(Boolean verticallyMigrates)
    {
      this.verticallyMigrates = verticallyMigrates;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, TRUE, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, TRUE, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> horizontallyMigrates(Boolean horizontallyMigrates)
	{
	  this.horizontallyMigrates = horizontallyMigrates;
	  return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, TRUE, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
	}
    
    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, TRUE, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> habitatPreference(Integer habitat)
    {
      this.habitatPreference = habitat;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, TRUE, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }
    
    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, TRUE, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> foundInWC(Boolean foundInWC)
    {
      this.foundInWC = foundInWC;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, TRUE, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, TRUE, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> foundInSED(Boolean foundInSED)
    {
      this.foundInSED = foundInSED;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, TRUE, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, TRUE, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> foundInEPI(Boolean foundInEPI)
    {
      this.foundInEPI = foundInEPI;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, TRUE, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, TRUE, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> isFished(Boolean isFished)
    {
      this.isFished = isFished;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, TRUE, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, TRUE, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS> isImpacted(Boolean isImpacted)
    {
      this.isImpacted = isImpacted;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, TRUE, TAC, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TRUE, INV, PRED, COV, GRAZ, CG, SIL, AS> isTAC(Boolean isTAC)
    {
      this.isTAC = isTAC;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TRUE, INV, PRED, COV, GRAZ, CG, SIL, AS>(this);
    }

    /**
     * Stored as groupType, which the constructor matches exactly against nonLivingGroups and
     * primaryProducerGroups to choose diagTol.
     */
    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, TRUE, PRED, COV, GRAZ, CG, SIL, AS> groupType(String invertType)
	{
	  this.groupType = invertType;
	  return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, TRUE, PRED, COV, GRAZ, CG, SIL, AS>(this);
	}

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, TRUE, COV, GRAZ, CG, SIL, AS> isPredator(Boolean isPredator)
    {
      this.isPredator = isPredator;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, TRUE, COV, GRAZ, CG, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, TRUE, GRAZ, CG, SIL, AS> isCover(Boolean isCover)
    {
      this.isCover = isCover;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, TRUE, GRAZ, CG, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, TRUE, CG, SIL, AS> isGrazer(Boolean isGrazer)
	{
      this.isGrazer = isGrazer;
	  return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, TRUE, CG, SIL, AS>(this);
	}

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, TRUE, SIL, AS> isCatchGrazer(Boolean isCatchGrazer)
    {
      this.isCatchGrazer = isCatchGrazer;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, TRUE, SIL, AS>(this);
    }

    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, TRUE, AS> isSiliconDep(Boolean isSiliconDep)
    {
      this.isSiliconDep = isSiliconDep;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, TRUE, AS>(this);
    }

    /**
     * Last setter in declaration order, though call order doesn't matter. Once all 23 flags are
     * TRUE, the builder can be passed to new FunctionalGroup(...).
     */
    public Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, TRUE> isAssessed(Boolean isAssessed)
    {
      this.isAssessed = isAssessed;
      return new Builder<CD, TO, NM, DN, LN, DT, NC, VM, HM, H, WC, SED, EPI, F, I, TAC, INV, PRED, COV, GRAZ, CG, SIL, TRUE>(this);
    }
  }

  /**
   * Marks a set flag. Abstract with a private constructor, so it is never instantiated; public so
   * callers can write the constructor's parameter type.
   */
  public abstract static class TRUE { private TRUE() { } }
  /**
   * Marks an unset flag. Private, so only this class can name it, which is why builder() returns
   * wildcards.
   */
  private abstract static class FALSE { }
}
