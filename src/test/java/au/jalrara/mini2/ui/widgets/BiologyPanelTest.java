package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DOMHash;
import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.FunctionalGroup;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.TemplateManager;
import au.jalrara.mini2.bindings.LogicBindings;
import au.jalrara.mini2.bindings.PanelBindings;
import au.jalrara.mini2.bindings.TemplateBindings;
import au.jalrara.mini2.bindings.XMLWidgetBindings;
import au.jalrara.mini2.bm.BoxModel;
import au.jalrara.mini2.bm.parser.Parser;
import au.jalrara.mini2.ui.BiologyPanel;

import com.google.common.io.LineReader;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * This is a test of the {@link BiologyPanel} widget.
 * 
 * In particular it tests the BiologyPanel's ability to produce identical XML
 * when started up then closed again, and to correctly identify whether it has,
 * indeed, changed.
 */
public class BiologyPanelTest {
    
    private FunctionalGroup functionalGroup;
    
    private BoxModel testBoxModel;
    
    @Before
    public void setUp() throws Exception {
    	// A single functional group is handed to the DataManager before each panel is built.
    	functionalGroup = new FunctionalGroup(FunctionalGroup.builder().groupCode("code")
    			.isTurnedOn(true).name("name").diagName("diagname").longName("longname")
    			.diagTol(2).numCohorts(10).verticallyMigrates(false).horizontallyMigrates(true)
    			.habitatPreference(3).foundInWC(true).foundInSED(false).foundInEPI(false)
    			.isFished(true).isImpacted(true).isTAC(false).groupType("CEP").isPredator(true)
    			.isCover(false).isGrazer(false).isCatchGrazer(false).isSiliconDep(true).isAssessed(true));
    	
        // Box model creation
        try (InputStream bgmStream = getClass().getResourceAsStream("/boxmodels/nsw43.bgm")) {
            // The box model must be on the test classpath. getResourceAsStream returns null if it
            // is missing, and the InputStreamReader constructor then throws NullPointerException.
            testBoxModel = new Parser(new LineReader(new InputStreamReader(bgmStream))).parse();
        }
    }
    
    /**
     * Tests that a second panel, opened on the data a first panel saved,
     * serialises it unchanged, with the same state hash.
     * 
     * @throws Exception
     */
    @Test
    public void testXMLGeneration() throws Exception {
    	// A new injector per test gives each test its own DataManager and TemplateManager
    	// instances for any injector-scoped bindings.
    	Injector injector = Guice.createInjector(new XMLWidgetBindings(),
    			new TemplateBindings(), new PanelBindings(), new LogicBindings());
    	
    	DataManager dataManager = injector.getInstance(DataManager.class);
    	
    	// Double-brace initialisation creates an anonymous ArrayList subclass that holds a
    	// reference to this test instance.
    	dataManager.provideFunctionalGroups(new ArrayList<FunctionalGroup>() {
    		{
    			add(functionalGroup);
    		}
    	});
    	dataManager.provideBoxModel(testBoxModel);
    	
    	TemplateManager templateManager = injector.getInstance(TemplateManager.class);
    	
		BiologyPanel panel = new BiologyPanel(dataManager, templateManager,
    			injector.getInstance(WidgetResolver.class), 0);
        
        // A fixed 5 second pause before hashing. The assertions below assume the panel has settled
        // by then.
        Thread.sleep(5000);
        
        // Set State Hash
        
        panel.panelWillClose();
        byte[] stateHashBefore = DOMHash.getDigest(dataManager.getBiologyConfiguration());
        
        // Arrays.hashCode reduces the digest bytes to an int so it can be compared with
        // getStateHash.
        int stateHashIntBefore = Arrays.hashCode(stateHashBefore);

        // panelWillClose()
        
        panel = new BiologyPanel(dataManager, templateManager, injector.getInstance(WidgetResolver.class), 0);
        Thread.sleep(5000);
        panel.panelWillClose();
        
        Element serialisedBiologyConfiguration = dataManager.getBiologyConfiguration();
        
        // Evaluate the result (from saved values)
        
        Assert.assertNotNull("Serialised element shouldn't be null",
        		serialisedBiologyConfiguration);
        
        // New State Hash
        
        int stateHashIntAfter = panel.getStateHash();
        
        // Test the identity between serialisedBiologyConfiguration and the before & after state
        
        Assert.assertEquals("Before and after hashes should be identical", stateHashIntBefore, stateHashIntAfter);
        
        // Recomputed by hand from the serialised element to check that getStateHash follows the
        // same digest-then-hashCode path.
        int stateHashIntAfterManual = Arrays.hashCode(DOMHash.getDigest(serialisedBiologyConfiguration));
        
        Assert.assertEquals("Both manual and method calculations of state hash should be identical", stateHashIntAfter, stateHashIntAfterManual);
    }
    
    /**
     * Tests XML generation across profile levels.
     * 
     * @throws Exception
     */
    @Test
    public void testProfileXMLGeneration() throws Exception {
    	int stateHashBeginner = hashForProfile(Profile.BEGINNER);
    	// The profile changes which widgets are shown, but the serialised configuration must still
    	// hash the same.
    	int stateHashComplete = hashForProfile(Profile.BETH);
    	
    	Assert.assertEquals("Beginner and Advanced profiles should generate identical hashes from the same template", stateHashBeginner, stateHashComplete);
    }
    
    /**
     * Tests XML generation across profiles
     * 
     * @param uiProfile The profile level to build the panel with
     * @return The state hash of the panel after it has been closed
     * @throws Exception
     */
    protected int hashForProfile(Profile uiProfile) throws Exception {
    	Injector injector = Guice.createInjector(new XMLWidgetBindings(),
    			new TemplateBindings(), new PanelBindings(), new LogicBindings());
    	
    	DataManager dataManager = injector.getInstance(DataManager.class);
    	
    	dataManager.provideFunctionalGroups(new ArrayList<FunctionalGroup>() {
    		{
    			add(functionalGroup);
    		}
    	});
    	dataManager.provideBoxModel(testBoxModel);
    	
       	TemplateManager templateManager = injector.getInstance(TemplateManager.class);
        
        // ---- Widget Creation ----
        
       	dataManager.provideProfileLevel(uiProfile);
    	BiologyPanel panel = new BiologyPanel(dataManager,
    			templateManager, injector.getInstance(WidgetResolver.class), 0);
        
        Thread.sleep(5000);
        
        // ---- Data Generation Step ----
        
        panel.panelWillClose();
        
        Element serialisedBiologyConfiguration = dataManager.getBiologyConfiguration();
        
        // ---- Test ----
        
        Assert.assertNotNull("Serialised element shouldn't be null",
        		serialisedBiologyConfiguration);
        
        return panel.getStateHash();
    }

    /**
     * The panel builds its widgets on the event thread, and when a widget fails to serialise
     * the panel does not save what was serialised before it as if it were complete.
     */
    @Test
    public void testLoadingThreadAndFailedSerialisation() throws Exception {
    	Injector injector = Guice.createInjector(new XMLWidgetBindings(),
    			new TemplateBindings(), new PanelBindings(), new LogicBindings());
    	DataManager dataManager = injector.getInstance(DataManager.class);
    	dataManager.provideFunctionalGroups(Arrays.asList(functionalGroup));
    	dataManager.provideBoxModel(testBoxModel);
    	final AtomicBoolean builtOffEventThread = new AtomicBoolean();
    	// Counted down once the panel has serialised itself on the event thread after loading.
    	final CountDownLatch loaded = new CountDownLatch(1);
    	BiologyPanel panel = new BiologyPanel(dataManager, injector.getInstance(TemplateManager.class),
    			injector.getInstance(WidgetResolver.class), 0) {
    		@Override
    		protected Element dataToXML() {
    			final Element elem = super.dataToXML();
    			if (SwingUtilities.isEventDispatchThread()) {
    				loaded.countDown();
    			}
    			return elem;
    		}
    		@Override
    		protected WidgetInterface layoutSubgroupTab(WidgetResolver resolver, Element template,
    				Element data) {
    			if (!SwingUtilities.isEventDispatchThread()) {
    				builtOffEventThread.set(true);
    			}
    			final WidgetInterface widget = super.layoutSubgroupTab(resolver, template, data);
    			return (WidgetInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
    					new Class<?>[] {WidgetInterface.class}, (proxy, method, args) -> {
    						if ("toXML".equals(method.getName())) {
    							throw new IllegalStateException("unserialisable");
    						}
    						return method.invoke(widget, args);
    					});
    		}
    	};
    	Assert.assertTrue(loaded.await(60, TimeUnit.SECONDS));
    	Assert.assertFalse(builtOffEventThread.get());

    	File file = File.createTempFile("biology", ".xml");
    	file.deleteOnExit();
    	Assert.assertThrows(Exception.class, () -> panel.getSaveDataAction().savePanelData(file));
    }

    /**
     * A panel rebuilt from the same data manager, as the director does on a refresh, starts from
     * the loaded values: loading and serialising the first panel leaves them in place.
     */
    @Test
    public void testRebuiltPanelKeepsLoadedValues() throws Exception {
    	Injector injector = Guice.createInjector(new XMLWidgetBindings(),
    			new TemplateBindings(), new PanelBindings(), new LogicBindings());
    	DataManager dataManager = injector.getInstance(DataManager.class);
    	dataManager.provideFunctionalGroups(Arrays.asList(functionalGroup));
    	dataManager.provideBoxModel(testBoxModel);
    	Element loaded = injector.getInstance(TemplateManager.class).parsedBiologyTemplate();
    	XPath xpath = XPathFactory.newInstance().newXPath();
    	String q10 = "//Attribute[@AttributeName='q10']";
    	((Element) xpath.evaluate(q10, loaded, XPathConstants.NODE)).setAttribute("AttributeValue", "3.5");
    	dataManager.provideBiology(loaded);

    	loadedPanel(injector, dataManager);
    	loadedPanel(injector, dataManager).panelWillClose();
    	Assert.assertEquals("3.5",
    			xpath.evaluate(q10 + "/@AttributeValue", dataManager.getBiologyConfiguration()));
    }

    /** Builds a panel and waits until it has serialised itself after loading. */
    private BiologyPanel loadedPanel(Injector injector, DataManager dataManager) throws Exception {
    	final CountDownLatch serialised = new CountDownLatch(1);
    	BiologyPanel panel = new BiologyPanel(dataManager, injector.getInstance(TemplateManager.class),
    			injector.getInstance(WidgetResolver.class), 0) {
    		@Override
    		protected Element dataToXML() {
    			final Element elem = super.dataToXML();
    			serialised.countDown();
    			return elem;
    		}
    	};
    	Assert.assertTrue(serialised.await(60, TimeUnit.SECONDS));
    	return panel;
    }
}
