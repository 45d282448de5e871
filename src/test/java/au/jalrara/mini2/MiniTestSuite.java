/*
 * Collects thirteen JUnit 4 test classes into one suite, so running this class runs all of them
 * together. A new test class runs here only once it is added to the list.
 */
package au.jalrara.mini2;

import au.jalrara.mini2.bm.parser.BMParserTest;
import au.jalrara.mini2.ui.FunctionalGroupsPanelTest;
import au.jalrara.mini2.ui.MiniDirectorTest;
import au.jalrara.mini2.ui.fgtable.FGTableModelTest;
import au.jalrara.mini2.ui.fgtable.FGTableTest;
import au.jalrara.mini2.ui.widgets.BaseWidgetTest;
import au.jalrara.mini2.ui.widgets.BiologyPanelTest;
import au.jalrara.mini2.ui.widgets.WidgetDataImplTest;
import au.jalrara.mini2.ui.widgets.WidgetResolverTest;
import au.jalrara.mini2.ui.widgets.meta.ColumnLabellerTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * DOMHashTest, FunctionalGroupTest and ProfileTest need no import because they are in this
 * package.
 */
@RunWith(Suite.class)
@SuiteClasses({BaseWidgetTest.class, BiologyPanelTest.class, BMParserTest.class, ColumnLabellerTest.class, DOMHashTest.class,
    FGTableModelTest.class, FGTableTest.class, FunctionalGroupTest.class, FunctionalGroupsPanelTest.class, MiniDirectorTest.class,
    ProfileTest.class, WidgetDataImplTest.class, WidgetResolverTest.class})
public class MiniTestSuite {
}
