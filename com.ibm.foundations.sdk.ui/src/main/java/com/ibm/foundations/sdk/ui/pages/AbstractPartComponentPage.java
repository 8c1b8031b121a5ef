/*
 * An abstract editor page that lists the solution components a part refers to, lets the user
 * reorder them and creates new ones. Subclasses supply the part model and the component factory.
 * buildComponentWidgets resolves each component id through the solution model and builds one
 * composite per component. When there is more than one component it adds up/down buttons, which
 * reorder both the part's component list and the solution's component list so the two keep the
 * same relative order. createNewComponent builds a component with the subclass factory, registers
 * it with the part and revalidates the parent model.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.core.ApplicationSolutionComponentFactory;
import com.ibm.bbp.sdk.core.BBPCorePlugin;
import com.ibm.bbp.sdk.core.ISolutionComponent;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.bbp.sdk.ui.BBPImageManager;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.customcomposites.SolutionComponentComposite;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.pages.AbstractComponentPage;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.AbstractPartModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartComponentModel;
import com.ibm.foundations.sdk.models.xmlmodel.parts.PartComponentsModel;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractPartComponentPage extends AbstractComponentPage
{

	private static final String copyright = "(C) Copyright Northwind Labs 2009, 2010.";

	/**
	 * Create a new page
	 * 
	 * @param editor
	 * @param model
	 * @param setupPageListeners
	 */
	public AbstractPartComponentPage(BBPContextEditor editor, BBPSolutionModel model, boolean setupPageListeners)
	{
		// Uses the default add-on help context and turns off the enablement option.
		this(editor, model, "Foundations_Addon_Components_context", setupPageListeners, false);
	}

	/**
	 * Create a new page
	 * 
	 * @param editor
	 * @param model
	 * @param helpId
	 * @param setupPageListeners
	 * @param displayEnablementOption
	 */
	public AbstractPartComponentPage(BBPContextEditor editor, BBPSolutionModel model, String helpId,
			boolean setupPageListeners, boolean displayEnablementOption)
	{
		super(editor, model, null, helpId, setupPageListeners, displayEnablementOption);
	}

	/**
	 * Supplies the part whose component list drives this page; it is called afresh on each use,
	 * including inside the button listeners.
	 */
	public abstract AbstractPartModel getPartModel();
	
	public abstract ApplicationSolutionComponentFactory getFactory();

	public void buildComponentWidgets(Composite parent)
	{
		List<PartComponentModel> components = getPartModel().getComponentsModel().getComponents();
		final Composite c = new Composite(getMainComposite(), SWT.NONE);
		c.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		c.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

		// The grid has two columns: a single component spans both, otherwise the second column
		// holds the up/down buttons.
		boolean showUpDownButton = (components.size() > 1);
		// Counts positions in the full component list, including entries skipped below, and
		// decides which buttons are disabled.
		int ctr = 0;
		final BBPSolutionModel solutionModel = getBbpSolutionModel();

		for (final PartComponentModel componentPart : components)
		{

			final ISolutionComponent component = solutionModel.getComponentById(componentPart.getComponentId());			
			// An id with no matching solution component gets no row but still takes a position.
			if (component == null)
			{
				ctr++;
				continue;
			}
			final SolutionComponentComposite componentComposite = new SolutionComponentComposite(this, c, component,
					getBbpModel(), solutionModel, null, getBbpModel().getBbpAppContext(), getEditor()
							.getAllEditorContexts(), getContext());
			// With three components, for example, each row spans one column and its buttons take
			// the second.
			componentComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).span(
					(showUpDownButton) ? 1 : 2, 1).create());

			if (showUpDownButton)
			{
				Composite upDownComposite = new Composite(c, SWT.NONE);
				upDownComposite.setLayout(GridLayoutFactory.fillDefaults().create());
				upDownComposite.setLayoutData(GridDataFactory.fillDefaults().indent(0, 5).create());
				Button upButton = new Button(upDownComposite, SWT.PUSH);
				upButton.setToolTipText(FoundationsUiPlugin.getResourceString("componentPage.moveUp"));
				upButton.setImage(BBPImageManager.getImage("icons/move_up.gif"));
				upButton.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{
						PartComponentsModel componentsModel = getPartModel().getComponentsModel();
						List<String> componentIds = componentsModel.getComponentIdList();
						// The index is read before the part model is changed, and the id at
						// movingIndex - 1 then serves as the anchor in the solution model. On the
						// first entry that index would be -1, so this relies on the up button
						// being disabled there.
						int movingIndex = componentIds.indexOf(component.getId());
						componentsModel.moveUp(componentPart);
						solutionModel.getSolutionComponentsModel().moveComponentAbove(component.getId(), componentIds.get(movingIndex - 1));						
					}
				});
				Button downButton = new Button(upDownComposite, SWT.PUSH);
				downButton.setToolTipText(FoundationsUiPlugin.getResourceString("componentPage.moveDown"));
				downButton.setImage(BBPImageManager.getImage("icons/move_down.gif"));
				downButton.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{
						PartComponentsModel componentsModel = getPartModel().getComponentsModel();
						List<String> componentIds = componentsModel.getComponentIdList();
						// Mirrors the up listener, using the id at movingIndex + 1 as the anchor.
						// On the last entry that index would run past the list, so this relies on
						// the down button being disabled there.
						int movingIndex = componentIds.indexOf(component.getId());
						getPartModel().getComponentsModel().moveDown(componentPart);
						solutionModel.getSolutionComponentsModel().moveComponentBelow(component.getId(), componentIds.get(movingIndex + 1));						
					}
				});

				// disable the buttons if no component can be moved more
				// up/down
				if (ctr == 0)
				{
					upButton.setEnabled(false);
				}

				// With components [a, b, c], only c (position 2 = size - 1) has its down button
				// disabled.
				if (ctr == components.size() - 1)
				{
					downButton.setEnabled(false);
				}
			}

			ctr++;
		}
	}

	/**
	 * Returns null if the factory returns null or throws; any exception is logged rather than
	 * passed to the caller.
	 */
	public ISolutionComponent createNewComponent()
	{
		ISolutionComponent component = null;
		try
		{
			ApplicationSolutionComponentFactory factory = getFactory();
			BBPModel bbpModel = getBbpModel();
			BBPSolutionModel solutionModel = bbpModel.getBbpSolutionModel();
			// The factory's own registered type is looked up and passed back to it, together with
			// the project name, app context, solution project, existing components and editor
			// contexts.
			component = factory.createNew(BBPCorePlugin.getSolutionComponentFactoryRegistry()
					.getTypeForComponentFactory(factory), bbpModel.getProject().getName(), null, bbpModel
					.getBbpAppContext(), solutionModel.getFile().getProject(), solutionModel.getComponentList(),
					getEditor().getAllEditorContexts(), getEditor().getContext(), null);
			if (component != null)
			{
				// The new id is added to the part and the parent model is revalidated, so its
				// state reflects the added component.
				getPartModel().getComponentsModel().addComponent(component.getId(), component);
				getPartModel().getParentModel().validate();
			}
		}
		catch (Exception e)
		{
			BBPUiPlugin.getDefault().logException(e);
		}
		return component;
	}

	/**
	 * Keeps the part's order and drops ids that resolve to no solution component.
	 */
	public List<ISolutionComponent> getRelevantComponents()
	{
		BBPSolutionModel solutionModel = getBbpSolutionModel();
		List<ISolutionComponent> relevantComponents = new ArrayList<ISolutionComponent>();
		List<PartComponentModel> idModels = getPartModel().getComponentsModel().getComponents();
		for (PartComponentModel idModel : idModels)
		{
			ISolutionComponent component = solutionModel.getComponentById(idModel.getComponentId());
			if (component != null)
			{
				relevantComponents.add(component);
			}
		}

		return relevantComponents;
	}
	
	public FoundationsModel getFoundationsModel()
	{
		// The cast assumes the editor's model context holds a FoundationsModel; any other model
		// raises ClassCastException.
		return (FoundationsModel) getEditor().getModelContext().getModel();
	}

}
