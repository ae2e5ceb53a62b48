/*
 * A view-model-level component whose only state is the SingletonComponentImpl it was created from.
 * It lists thirteen interfaces but declares no methods of its own.
 */
package app.di;

import app.chat.ChatsObserver;
import app.chat.UiEvent;
import app.coins.ui.CoinsInjector;
import app.confirmedemail.ConfirmedEmailMarker;

import com.dalralin.android.profile.ProfileObserver;

import components.ComponentMarker;

import forms.FormsEntryPoint;
import forms.FormsInjector;

import pages.PagesEntryPoint;
import pages.PagesInjector;

import panel.PanelInjector;

import viewmodels.ViewModelEntryPoint;

import views.ViewsInjector;

public final class ViewModelComponentImpl implements ChatsObserver, UiEvent, ConfirmedEmailMarker, CoinsInjector, PanelInjector, PagesInjector, PagesEntryPoint, ProfileObserver, ViewsInjector, FormsInjector, FormsEntryPoint, ViewModelEntryPoint, ComponentMarker
{
    /**
     * The parent component passed in at construction. It is the only link back to the
     * activity-level and app-level objects.
     */
    public final SingletonComponentImpl singletonComponent;

    public ViewModelComponentImpl(SingletonComponentImpl singletonCompImpl)
    {
        this.singletonComponent = singletonCompImpl;
    }
}
