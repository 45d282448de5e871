/*
 * Stores model configuration handed in through the provide* setters and returns it from the
 * getters: functional groups as XML and as a parsed list, biology XML, a box model and a profile
 * level. Nothing is checked or derived, and each unset value reads as null except the profile
 * level.
 */
package au.jalrara.mini2;

import au.jalrara.mini2.bm.BoxModel;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

public class DataManager {
	// Functional Groups
	private Element functionalGroupsXML;
	private List<FunctionalGroup> functionalGroups;
	
	// Biology
	private Element biologyConfiguration;
	
	// BoxModel
	private BoxModel boxModel;
	
	private Profile profile;
	
	public void provideFunctionalGroups(Element functionalGroups) {
		this.functionalGroupsXML = functionalGroups;
	}
	
	public void provideFunctionalGroups(List<FunctionalGroup> functionalGroups) {
		// Keeps an unmodifiable view rather than a copy, so callers of the getter can't change the
		// list, but later changes to the passed list still show through.
		this.functionalGroups = Collections.unmodifiableList(functionalGroups);
	}
	
	public void provideBiology(Element biology) {
		this.biologyConfiguration = biology;
	}
	
	public void provideProfileLevel(Profile prof) {
		this.profile = prof;
	}
	
	public Element getFunctionalGroupsXML() {
		return functionalGroupsXML;
	}
	
	public List<FunctionalGroup> getFunctionalGroups() {
		return functionalGroups;
	}
	
	public Element getBiologyConfiguration() {
		return biologyConfiguration;
	}
	
	public void provideBoxModel(BoxModel model) {
		this.boxModel = model;
	}
	
	public BoxModel getBoxModel() {
		return boxModel;
	}
	
	public Profile getProfileLevel() {
		// Falls back to BETH while no profile has been provided.
		return profile == null ? Profile.BETH : profile;
	}
}
