/*
 * Defines three ordered profiles, each with its own display label, and decides whether this
 * profile's view includes something tagged with another profile, given as a value or as a name.
 * Inclusion follows declaration order, so a later profile includes every earlier one and itself.
 */
package au.jalrara.mini2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum Profile {
    BEGINNER {
        @Override
        public String toString() {
            return "Basic (only the essentials)";
        }
    },
    ADVANCED {
        @Override
        public String toString() {
            return "Advanced (most parameters)";
        }
    },
    BETH {
        @Override
        public String toString() {
            return "Expert";
        }
    };

    private static final Logger logger = LoggerFactory.getLogger(Profile.class);

    public boolean includeInProfile(Profile profile) {
        if (profile == null) {
            return true;
        }
        // compareTo uses declaration order (BEGINNER 0, ADVANCED 1, BETH 2), so
        // ADVANCED.includeInProfile(BEGINNER) compares 1 with 0 and gives true.
        if (this.compareTo(profile) >= 0) {
            return true;
        }
        return false;
    }

    public boolean includeInProfile(String profileName) {
        if (profileName == null || profileName.trim().isEmpty()) {
            // default to saying everything is included if there is no defined profile
            return true;
        }
        try {
            // Upper-casing makes the lookup ignore case, so "beth" finds BETH; an unknown name
            // makes valueOf throw, and the catch turns that into false.
            Profile profile = Profile.valueOf(profileName.toUpperCase());
            return includeInProfile(profile);
        } catch (Exception e) {
            logger.warn("Unsuccessfully tried to reify Profile from name \"{}\"", profileName);
            return false;
        }
    }
}
