/*
 * Serves as one click listener for several dialogs and the floating ball. The constructor's
 * argument type fixes an integer code, and the argument itself is kept as the target. onClick
 * switches on that code: most codes dismiss their dialog, code 3 opens the click guide, and the
 * floating-ball code picks what to show from the feature flags in SdkHolder.sdk. Both fields are
 * final, so an instance's behaviour is fixed when it is built.
 */
package gamehelper.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.view.View;

import com.cydator.sdk.gamehelper.Jni;
import com.cydator.sdk.gamehelper.widget.SuspensionBall;

import app.box.BallController;
import app.box.BoxDialog;
import app.box.BoxListener;
import app.view.ViewConfig;
import gamehelper.floatbar.FloatBarHelper;
import app.sdk.SdkHolder;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Set only by the constructor, it chooses both the onClick branch and the class that target is
     * cast to, so the two must agree.
     */
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Codes 0, 1, 2, 4, 5 and 6 dismiss their dialog with state loss allowed, so a click after
        // the activity saved its state still closes it instead of throwing.
        switch (this.type) {
            case 0:
                PipGuideDialog pipGuideDialog = (PipGuideDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pipGuideDialog, "this$0");
                pipGuideDialog.dismissAllowingStateLoss();
                return;
            case 1:
                RecordVideoListDialog recordVideoListDialog = (RecordVideoListDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recordVideoListDialog, "this$0");
                recordVideoListDialog.dismissAllowingStateLoss();
                return;
            case 2:
                DialogFragment clickTimeDialog = (ClickTimeDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickTimeDialog, "this$0");
                clickTimeDialog.dismissAllowingStateLoss();
                return;
            case 3:
                DialogFragment clickBottomDialog = (ClickBottomDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickBottomDialog, "this$0");
                // Shows a new ClickGuideDialog under tag "guide" on the activity's fragment
                // manager, and the bottom dialog stays open; a null activity here throws.
                new ClickGuideDialog().show(clickBottomDialog.getActivity().getFragmentManager(), "guide");
                return;
            case 4:
                DialogFragment inputDialog = (InputDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputDialog, "this$0");
                inputDialog.dismissAllowingStateLoss();
                return;
            case 5:
                DialogFragment inputNameDialog = (InputNameDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputNameDialog, "this$0");
                inputNameDialog.dismissAllowingStateLoss();
                return;
            case 6:
                ((BoxDialog) this.target).dismissAllowingStateLoss();
                return;
            default:
                // Reached for code 7 and for any code not listed above. Nothing happens when the
                // ball has no listener, and a listener that is not a BallController fails the
                // cast.
                BoxListener boxListener = ((SuspensionBall) this.target).boxListener;
                if (boxListener != null) {
                    BallController ballController = (BallController) boxListener;
                    ViewConfig viewConfig = SdkHolder.sdk;
                    if (viewConfig != null) {
                        // Counts the features whose flag equals 1, and any other value counts as
                        // off. For example auto-click 1, speed-up 0, picture-in-picture 1 and
                        // screen record 0 give enabledCount 2, which opens the box dialog.
                        boolean autoClickEnabled = viewConfig.autoClickFlag == 1;
                        boolean speedEnabled = viewConfig.speedUpFlag == 1;
                        int enabledCount = autoClickEnabled ? 1 : 0;
                        if (speedEnabled) {
                            enabledCount++;
                        }
                        boolean pipEnabled = viewConfig.pipFlag == 1;
                        if (pipEnabled) {
                            enabledCount++;
                        }
                        boolean screenRecordEnabled = viewConfig.screenRecordFlag == 1;
                        if (screenRecordEnabled) {
                            enabledCount++;
                        }
                        // More than one feature enabled: let the user pick from the box dialog
                        if (enabledCount > 1) {
                            // The BoxDialog is created once and cached on the controller, and the
                            // controller is set again as its dismiss listener on every click.
                            BoxDialog boxDialog = ballController.boxDialog;
                            if (boxDialog == null) {
                                boxDialog = new BoxDialog();
                                ballController.boxDialog = boxDialog;
                            }
                            boxDialog.dismissListener = ballController;
                            try {
                                FragmentManager fragmentManager = ballController.activity.getFragmentManager();
                                // Queues removal of the cached instance ahead of show's add, so a
                                // dialog still attached from an earlier click is not added twice;
                                // any exception is only printed.
                                fragmentManager.beginTransaction().remove(ballController.boxDialog).commitAllowingStateLoss();
                                ballController.boxDialog.show(fragmentManager, "dialog");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (autoClickEnabled) {
                            FloatBarHelper.showSaveRuleDialog(ballController.activity, ballController);
                        } else if (speedEnabled) {
                            ballController.toggleSpeedUp();
                        } else if (pipEnabled) {
                            ballController.showPipBox(ballController.activity);
                        } else if (screenRecordEnabled) {
                            ballController.showScreenRecordPanel(ballController.activity);
                        }
                    }
                    // Runs after the feature choice even when the config is null, and is followed
                    // by a controller refresh.
                    Jni.getInstance().startHook(null);
                    ballController.refresh();
                }
                return;
        }
    }

    /**
     * Each constructor stores its argument as target with a fixed code: BoxDialog 6,
     * PipGuideDialog 0, InputNameDialog 5, RecordVideoListDialog 1, ClickTimeDialog 2,
     * ClickBottomDialog 3, InputDialog 4, SuspensionBall 7.
     */
    public ClickDispatcher(BoxDialog boxDialog) {
        this.type = 6;
        this.target = boxDialog;
    }

    public ClickDispatcher(PipGuideDialog pipGuideDialog) {
        this.type = 0;
        this.target = pipGuideDialog;
    }

    public ClickDispatcher(InputNameDialog inputNameDialog) {
        this.type = 5;
        this.target = inputNameDialog;
    }

    public ClickDispatcher(RecordVideoListDialog recordVideoListDialog) {
        this.type = 1;
        this.target = recordVideoListDialog;
    }

    public ClickDispatcher(ClickTimeDialog clickTimeDialog) {
        this.type = 2;
        this.target = clickTimeDialog;
    }

    public ClickDispatcher(ClickBottomDialog clickBottomDialog) {
        this.type = 3;
        this.target = clickBottomDialog;
    }

    public ClickDispatcher(InputDialog inputDialog) {
        this.type = 4;
        this.target = inputDialog;
    }

    public ClickDispatcher(SuspensionBall suspensionBall) {
        this.type = 7;
        this.target = suspensionBall;
    }
}
