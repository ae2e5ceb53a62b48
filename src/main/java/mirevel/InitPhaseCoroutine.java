/*
 * Coroutine body that starts an AdPhase. It fails the phase when its definition has no ad parts,
 * and it only reports readiness when the state is already ready. Otherwise, once startLoading
 * returns true, it builds forms and placements. Main parts become forms with an AdFormListener of
 * kind 0 and extra parts with kind 1. If no main forms exist, the phase fails and neither extras
 * nor placements are built. Each placement spec becomes a BannerPlacement paired with whatever
 * resolvePlacement returns for its key. The body has no suspension point, so a single
 * invokeSuspend call runs it to the end and returns Unit.
 */
package mirevel;

import app.ads6.AdStateController;

import app.icons.BannerPlacement;

import app.model.AdError;

import app.model.PlacementSpec;

import io.bidmachine.u0_2;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InitPhaseCoroutine extends SuspendLambda implements Function2 {
    public final AdPhase controller;

    public InitPhaseCoroutine(AdPhase adPhase, Continuation continuation) {
        super(2, continuation);
        this.controller = adPhase;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InitPhaseCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a fresh instance for the given continuation and runs it immediately, so every
        // invoke starts the body from the top.
        return ((InitPhaseCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0_2.V(result);
        AdPhase adPhase = this.controller;
        // The same definition is read again later for extra parts and placement specs, so all
        // three lists come from getDefinition calls made in one run.
        ArrayList parts = adPhase.getDefinition().content.adParts;
        if (parts.isEmpty()) {
            adPhase.fail(new AdError("AdPhase does not contain any ads part"));
        } else {
            AdStateController adStateController = adPhase.state;
            // A ready state skips loading entirely; onReady fires only when onLoadResult(true)
            // returns true.
            if (adStateController.isReady()) {
                boolean onLoadResult = adStateController.onLoadResult(true);
                PhaseCallback phaseCallback = adPhase.callback;
                if (onLoadResult) {
                    phaseCallback.onReady(adPhase);
                }
            } else if (adStateController.startLoading()) {
                CopyOnWriteArrayList forms = adPhase.adForms;
                forms.addAll(adPhase.createForms(parts, new AdFormListener(adPhase, 0)));
                // The check runs on the shared list after addAll, so forms already present from
                // earlier count as well as the new ones.
                if (forms.isEmpty()) {
                    adPhase.fail(new AdError("No supported ads found for the given parameters"));
                } else {
                    ArrayList extraParts = adPhase.getDefinition().content.extraParts;
                    adPhase.extraForms.addAll(adPhase.createForms(extraParts, new AdFormListener(adPhase, 1)));
                    ArrayList specs = adPhase.getDefinition().content.placementSpecs;
                    CopyOnWriteArrayList placements = adPhase.placements;
                    // Sized to the number of specs. Placements are collected first and then added
                    // to the shared list with one addAll.
                    ArrayList placementList = new ArrayList(CollectionsKt.collectionSizeOrDefault(specs, 10));
                    Iterator it = specs.iterator();
                    while (it.hasNext()) {
                        PlacementSpec spec = (PlacementSpec) it.next();
                        // resolvePlacement is called once per spec, with that spec's key.
                        placementList.add(new BannerPlacement(spec, adPhase.resolvePlacement(spec.key)));
                    }
                    placements.addAll(placementList);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
