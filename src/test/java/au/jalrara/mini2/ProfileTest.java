/*
 * Pins down Profile's behaviour: the number of constants, lookup by exact constant name, the
 * BEGINNER < ADVANCED < BETH ordering, and both includeInProfile overloads, covering mixed case,
 * unknown names, null and blank input.
 */
package au.jalrara.mini2;

import org.junit.Assert;
import org.junit.Test;

public class ProfileTest {
    @Test
    public void testUptodate() {
        // This fails whenever a constant is added or removed, so the per-profile cases in the
        // other tests must then be extended to cover the change.
        final int numProfiles = 3;
        Assert.assertEquals("Only testing for " + numProfiles + " enum profiles at the moment", numProfiles, Profile.values().length);
    }

    @Test
    public void testProfileReification() {
        // valueOf needs the exact upper-case name; lookup that ignores case is tested through
        // includeInProfile below.
        Assert.assertEquals(Profile.BEGINNER, Profile.valueOf("BEGINNER"));
        Assert.assertEquals(Profile.ADVANCED, Profile.valueOf("ADVANCED"));
        Assert.assertEquals(Profile.BETH, Profile.valueOf("BETH"));
    }

    @Test
    public void testProfileOrdering() {
        // All nine pairs are checked because includeInProfile depends on compareTo following
        // declaration order.
        Assert.assertTrue(Profile.BEGINNER.compareTo(Profile.BEGINNER) == 0);
        Assert.assertTrue(Profile.BEGINNER.compareTo(Profile.ADVANCED) < 0);
        Assert.assertTrue(Profile.BEGINNER.compareTo(Profile.BETH) < 0);
        Assert.assertTrue(Profile.ADVANCED.compareTo(Profile.BEGINNER) > 0);
        Assert.assertTrue(Profile.ADVANCED.compareTo(Profile.ADVANCED) == 0);
        Assert.assertTrue(Profile.ADVANCED.compareTo(Profile.BETH) < 0);
        Assert.assertTrue(Profile.BETH.compareTo(Profile.BEGINNER) > 0);
        Assert.assertTrue(Profile.BETH.compareTo(Profile.ADVANCED) > 0);
        Assert.assertTrue(Profile.BETH.compareTo(Profile.BETH) == 0);
    }

    @Test
    public void testInclusion() {
        Profile beginner = Profile.BEGINNER;
        Profile advanced = Profile.ADVANCED;
        Profile beth = Profile.BETH;

        // Each receiver includes arguments at or below its own position; for example ADVANCED
        // includes BEGINNER (1 >= 0) but not BETH (1 < 2).
        Assert.assertTrue(beginner.includeInProfile(beginner));
        Assert.assertFalse(beginner.includeInProfile(advanced));
        Assert.assertFalse(beginner.includeInProfile(beth));

        Assert.assertTrue(advanced.includeInProfile(beginner));
        Assert.assertTrue(advanced.includeInProfile(advanced));
        Assert.assertFalse(advanced.includeInProfile(beth));

        Assert.assertTrue(beth.includeInProfile(beginner));
        Assert.assertTrue(beth.includeInProfile(advanced));
        Assert.assertTrue(beth.includeInProfile(beth));

        // The casts choose the Profile overload, since a bare null would be ambiguous between the
        // Profile and String overloads.
        Assert.assertTrue(beginner.includeInProfile((Profile)null));
        Assert.assertTrue(advanced.includeInProfile((Profile)null));
        Assert.assertTrue(beth.includeInProfile((Profile)null));
    }

    @Test
    public void testInclusionByString() {
        Profile beginner = Profile.BEGINNER;
        Profile advanced = Profile.ADVANCED;
        Profile beth = Profile.BETH;

        Assert.assertTrue(beginner.includeInProfile("BEGINNER"));
        Assert.assertFalse(beginner.includeInProfile("ADVANCED"));
        Assert.assertFalse(beginner.includeInProfile("BETH"));

        Assert.assertTrue(advanced.includeInProfile("BEGINNER"));
        Assert.assertTrue(advanced.includeInProfile("ADVANCED"));
        Assert.assertFalse(advanced.includeInProfile("BETH"));

        Assert.assertTrue(beth.includeInProfile("BEGINNER"));
        Assert.assertTrue(beth.includeInProfile("ADVANCED"));
        Assert.assertTrue(beth.includeInProfile("BETH"));

        // And finally some sanity checks of case
        Assert.assertTrue(advanced.includeInProfile("beginner"));
        // Mixed case still matches because the name is upper-cased before valueOf.
        Assert.assertTrue(beginner.includeInProfile("bEginNer"));
        Assert.assertTrue(beth.includeInProfile("beth"));
        // An unknown name is excluded, unlike null or blank input, and it logs a warning.
        Assert.assertFalse(beth.includeInProfile("asdf"));

        // And null
        Assert.assertTrue(beginner.includeInProfile((String)null));
        Assert.assertTrue(advanced.includeInProfile((String)null));
        Assert.assertTrue(beth.includeInProfile((String)null));

        // Blank strings count as no profile and are included; the lone space on the next line is
        // trimmed to empty first.
        Assert.assertTrue(beginner.includeInProfile(""));
        Assert.assertTrue(advanced.includeInProfile(" "));
        Assert.assertTrue(beth.includeInProfile(""));
    }
}
