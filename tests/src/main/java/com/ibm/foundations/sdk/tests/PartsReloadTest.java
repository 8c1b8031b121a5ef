package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AddonPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.FoundationsStartPartsModel;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * The parts follow foundations.xml when it is read again, and follow the solution when a
 * component leaves it.
 */
public class PartsReloadTest {

	private static String startPart(String... ids) {
		return "<FoundationsStartPart>" + TestProjects.components(ids) + "</FoundationsStartPart>"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static FoundationsStartPartsModel reload(IProject project, String parts) throws Exception {
		TestProjects.write(project, "foundations/foundations.xml", TestProjects.foundationsXml("sampleapp", parts)); //$NON-NLS-1$ //$NON-NLS-2$
		return TestProjects.getFoundationsModel(project).getPartsModel().getFoundationsStartPartsModel();
	}

	/**
	 * Start parts taken out of the file leave the model, also when comments stand between the rest;
	 * a Start part list emptied in the file keeps exactly one part.
	 */
	@Test
	public void removedStartParts() throws Exception {
		IProject project = TestProjects.createProject("partsEmptied", //$NON-NLS-1$
				TestProjects.foundationsXml("sampleapp", "<FoundationsStartParts>" + startPart("a") + startPart("b") + startPart("c") + "</FoundationsStartParts>"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				TestProjects.solutionXml("a", "b", "c")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(3, TestProjects.getFoundationsModel(project).getPartsModel().getFoundationsStartPartsModel().getChildren("list").size()); //$NON-NLS-1$
		assertEquals(2, reload(project, "<FoundationsStartParts><!-- a -->" + startPart("a") + "<!-- b -->" + startPart("b") + "</FoundationsStartParts>").getChildren("list").size()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		assertEquals(1, reload(project, "<FoundationsStartParts/>").getChildren("list").size()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * With a comment before the one remaining Start part, that part is the one the model holds.
	 */
	@Test
	public void commentBeforeStartPart() throws Exception {
		IProject project = TestProjects.createProject("partsComment", //$NON-NLS-1$
				TestProjects.foundationsXml("sampleapp", "<FoundationsStartParts>" + startPart("a") + startPart("b") + "</FoundationsStartParts>"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				TestProjects.solutionXml("a", "b", "c")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TestProjects.getFoundationsModel(project);
		FoundationsStartPartsModel parts = reload(project, "<FoundationsStartParts><!-- the Start part -->" + startPart("c") + "</FoundationsStartParts>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(1, parts.getChildren("list").size()); //$NON-NLS-1$
		assertEquals(Arrays.asList("c"), parts.getFoundationsStartPartModel().getComponentsModel().getComponentIdList()); //$NON-NLS-1$
	}

	/**
	 * A component taken out of the solution leaves the add-on part that lists it, also after
	 * foundations.xml was read again, and foundations.xml is saved.
	 */
	@Test
	public void componentLeavesSolution() throws Exception {
		String parts = "<AddonParts><AddonPart><AddonType>EXISTING_NVS</AddonType><NvsTeam>team</NvsTeam>" + TestProjects.components("a", "b", "c") + "</AddonPart></AddonParts>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		IProject project = TestProjects.createProject("partsSolutionChange", TestProjects.foundationsXml("sampleapp", parts), TestProjects.solutionXml("a", "b", "c")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		FoundationsModel model = TestProjects.getFoundationsModel(project);
		TestProjects.write(project, "foundations/foundations.xml", TestProjects.read(project, "foundations/foundations.xml")); //$NON-NLS-1$ //$NON-NLS-2$
		TestProjects.getFoundationsModel(project);
		BBPSolutionModel solution = ModelRegistry.getPopulatedModel(project.getFile("bbp/bbpSolution.xml")); //$NON-NLS-1$

		solution.removeSolutionComponent(solution.getComponentById("a")); //$NON-NLS-1$

		AddonPartModel part = model.getPartsModel().getAddonPartsModel().getPartModels().get(0);
		assertEquals(Arrays.asList("b", "c"), part.getComponentsModel().getComponentIdList()); //$NON-NLS-1$ //$NON-NLS-2$
		String xml = TestProjects.read(project, "foundations/foundations.xml"); //$NON-NLS-1$
		assertTrue(xml, !xml.contains("<ComponentId>a</ComponentId>") && xml.contains("<ComponentId>c</ComponentId>")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
