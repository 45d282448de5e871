/*
 * Checks FunctionalGroup objects built from its builder. Each of the twenty-three builder values
 * must come back through the matching getter, a null diagnostic or long name must fall back to the
 * plain name, and a null diagnostic tolerance must get a default that depends on the group type.
 */
package au.jalrara.mini2;

import org.junit.Assert;
import org.junit.Test;

public class FunctionalGroupTest {
	
	@Test
	public void testConstructionAndAccessors () {
		// The booleans mix true and false, and the numbers differ (2, 10, 3), so a getter that
		// read the wrong field would usually fail.
		FunctionalGroup fg = new FunctionalGroup(FunctionalGroup.builder()
				.groupCode("code")
				.isTurnedOn(true)
				.name("name")
				.diagName("diagname")
				.longName("longname")
				.diagTol(2)
				.numCohorts(10)
				.verticallyMigrates(false)
				.horizontallyMigrates(true)
				.habitatPreference(3)
				.foundInWC(true)
				.foundInSED(false)
				.foundInEPI(false)
				.isFished(true)
				.isImpacted(true)
				.isTAC(false)
				.groupType("CEP")
				.isPredator(true)
				.isCover(false)
				.isGrazer(false)
				.isCatchGrazer(false)
				.isSiliconDep(true)
				.isAssessed(true));
		
		Assert.assertEquals("code", fg.getGroupCode());
		Assert.assertEquals(true, fg.isTurnedOn());
		Assert.assertEquals("name", fg.getName());
		Assert.assertEquals("diagname", fg.getDiagName());
		Assert.assertEquals("longname", fg.getLongName());
		// diagTol takes the int 2 here but null in testDefaultDiagTol, so the builder accepts a
		// value that can be absent.
		Assert.assertEquals(2, fg.getDiagTol());
		Assert.assertEquals(10, fg.getNumCohorts());
		Assert.assertEquals(false, fg.isVerticallyMigrates());
		Assert.assertEquals(true, fg.isHorizontallyMigrates());
		Assert.assertEquals(3, fg.getHabitatPreference());
		Assert.assertEquals(true, fg.isFoundInWC());
		Assert.assertEquals(false, fg.isFoundInSED());
		Assert.assertEquals(false, fg.isFoundInEPI());
		Assert.assertEquals(true, fg.isFished());
		Assert.assertEquals(true, fg.isImpacted());
		Assert.assertEquals(false, fg.isTAC());
		Assert.assertEquals("CEP", fg.getGroupType());
		Assert.assertEquals(true, fg.isPredator());
		Assert.assertEquals(false, fg.isCover());
		Assert.assertEquals(false, fg.isGrazer());
		Assert.assertEquals(false, fg.isCatchGrazer());
		Assert.assertEquals(true, fg.isSiliconDep());
		Assert.assertEquals(true, fg.isAssessed());
	}
	
	@Test
	public void testDefaultNames () {
		// Only diagName and longName differ from the first test; they are null, so any change in
		// those getters comes from the fallback alone.
		FunctionalGroup fg = new FunctionalGroup(FunctionalGroup.builder()
				.groupCode("code")
				.isTurnedOn(true)
				.name("name")
				.diagName(null)
				.longName(null)
				.diagTol(2)
				.numCohorts(10)
				.verticallyMigrates(false)
				.horizontallyMigrates(true)
				.habitatPreference(3)
				.foundInWC(true)
				.foundInSED(false)
				.foundInEPI(false)
				.isFished(true)
				.isImpacted(true)
				.isTAC(false)
				.groupType("CEP")
				.isPredator(true)
				.isCover(false)
				.isGrazer(false)
				.isCatchGrazer(false)
				.isSiliconDep(true)
				.isAssessed(true));
		
		// Check that the name is the name for both names if no separate screen names are specified
		Assert.assertEquals(fg.getName(), fg.getDiagName());
		// The literal is checked as well as the comparison with getName, so the fallback must give
		// exactly "name".
		Assert.assertEquals("name", fg.getDiagName());
		Assert.assertEquals(fg.getName(), fg.getLongName());
		Assert.assertEquals("name", fg.getLongName());
	}
	
	@Test
	public void testDefaultDiagTol () {
		// The three groups differ only in groupType and all leave diagTol null, which isolates how
		// the type picks the default.
		FunctionalGroup fg1 = new FunctionalGroup(FunctionalGroup.builder()
				.groupCode("code")
				.isTurnedOn(true)
				.name("name")
				.diagName("name")
				.longName("name")
				.diagTol(null)
				.numCohorts(10)
				.verticallyMigrates(false)
				.horizontallyMigrates(true)
				.habitatPreference(3)
				.foundInWC(true)
				.foundInSED(false)
				.foundInEPI(false)
				.isFished(true)
				.isImpacted(true)
				.isTAC(false)
				.groupType("CARRION")
				.isPredator(true)
				.isCover(false)
				.isGrazer(false)
				.isCatchGrazer(false)
				.isSiliconDep(true)
				.isAssessed(true));
		// A CARRION group with no tolerance expects 1.
		Assert.assertEquals(1, fg1.getDiagTol());
		
		FunctionalGroup fg2 = new FunctionalGroup(FunctionalGroup.builder()
				.groupCode("code")
				.isTurnedOn(true)
				.name("name")
				.diagName("name")
				.longName("name")
				.diagTol(null)
				.numCohorts(10)
				.verticallyMigrates(false)
				.horizontallyMigrates(true)
				.habitatPreference(3)
				.foundInWC(true)
				.foundInSED(false)
				.foundInEPI(false)
				.isFished(true)
				.isImpacted(true)
				.isTAC(false)
				.groupType("SM_PHY")
				.isPredator(true)
				.isCover(false)
				.isGrazer(false)
				.isCatchGrazer(false)
				.isSiliconDep(true)
				.isAssessed(true));
		// An SM_PHY group also expects 1.
		Assert.assertEquals(1, fg2.getDiagTol());
		
		FunctionalGroup fg3 = new FunctionalGroup(FunctionalGroup.builder()
				.groupCode("code")
				.isTurnedOn(true)
				.name("name")
				.diagName("name")
				.longName("name")
				.diagTol(null)
				.numCohorts(10)
				.verticallyMigrates(false)
				.horizontallyMigrates(true)
				.habitatPreference(3)
				.foundInWC(true)
				.foundInSED(false)
				.foundInEPI(false)
				.isFished(true)
				.isImpacted(true)
				.isTAC(false)
				.groupType("MAMMAL")
				.isPredator(true)
				.isCover(false)
				.isGrazer(false)
				.isCatchGrazer(false)
				.isSiliconDep(true)
				.isAssessed(true));
		// A MAMMAL group expects 2, so the default is not the same for every type.
		Assert.assertEquals(2, fg3.getDiagTol());
	}
}
