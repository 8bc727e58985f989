package app.icon;

import android.content.Context;

import app.view.ViewConfig;

import com.cydator.sdk.server.model.GetTokenResultDto;

import gamehelper.adapter.RecordVideoAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import gamehelper.permission.PermissionFragment;

import java.io.File;

/**
 * Loads a fixed series of icons one after another. Each step stores the file from the previous
 * load, then starts the next load with a new callback one step later. Fields are typed Object so
 * both constructors share them, and the casts in each case rely on which constructor built the
 * instance.
 */
public final class IconCallback implements IconLoader.Callback, PermissionFragment.Listener {

    public final Object target;
    public final Object context;
    public final Object data;
    public final Object onDone;
    public final int step;

    public IconCallback(final ViewConfig target, final Context context, final GetTokenResultDto.Data data, final Runnable onDone, final int step) {

        this.target = target;
        this.context = context;
        this.data = data;
        this.onDone = onDone;
        this.step = step;
    }

    public IconCallback(final RecordVideoAdapter target, final File videoFile, final File galleryFile, final Function1<? super Boolean, Unit> onDone) {

        this.target = target;
        this.context = videoFile;
        this.data = galleryFile;
        this.onDone = onDone;
        this.step = 5;
    }

    /**
     * Step 5: the storage permission was answered. Granted, the gallery save goes on; refused, it
     * ends unsaved.
     */
    @Override
    public void onPermissionResult(final boolean granted) {
        final Function1<? super Boolean, Unit> onDone = (Function1<? super Boolean, Unit>) this.onDone;
        if (granted) {
            ((RecordVideoAdapter) this.target).saveVideoToGallery((File) this.context, (File) this.data, onDone);
        } else {
            onDone.invoke(false);
        }
    }

    @Override
    public void onResult(final boolean success, final File icon) {

        // Step order: 0 sets speedMarkIcon, 1 speedTitleIcon, 2 clicksTitleIcon, 3
        // toolsTitleIcon, and any other step sets smallWindowTitleIcon. Reordering the loads shifts which
        // URL's file lands in which field.
        switch (this.step) {

            case 0: {
                final ViewConfig target = (ViewConfig) this.target;
                final Context direct = (Context) this.context;
                final GetTokenResultDto.Data data = (GetTokenResultDto.Data) this.data;
                final Runnable onDone = (Runnable) this.onDone;

                // The icon is null when the URL was empty or loading failed. It is stored as is
                // and the chain still advances.
                target.speedMarkIcon = icon;
                IconLoader.load(direct, data.getSpeedTitleIcon(), new IconCallback(target, direct, data, onDone, 1));
                return;
            }

            case 1: {
                final ViewConfig target = (ViewConfig) this.target;
                final Context direct = (Context) this.context;
                final GetTokenResultDto.Data data = (GetTokenResultDto.Data) this.data;
                final Runnable onDone = (Runnable) this.onDone;

                target.speedTitleIcon = icon;
                IconLoader.load(direct, data.getClicksTitleIcon(), new IconCallback(target, direct, data, onDone, 2));
                return;
            }

            case 2: {
                final ViewConfig target = (ViewConfig) this.target;
                final Context direct = (Context) this.context;
                final GetTokenResultDto.Data data = (GetTokenResultDto.Data) this.data;
                final Runnable onDone = (Runnable) this.onDone;

                target.clicksTitleIcon = icon;
                IconLoader.load(direct, data.getToolsTitleIcon(), new IconCallback(target, direct, data, onDone, 3));
                return;
            }

            case 3: {
                final ViewConfig target = (ViewConfig) this.target;
                final Context direct = (Context) this.context;
                final GetTokenResultDto.Data data = (GetTokenResultDto.Data) this.data;
                final Runnable onDone = (Runnable) this.onDone;

                target.toolsTitleIcon = icon;
                IconLoader.load(direct, data.getSmallWindowTitleIcon(), new IconCallback(target, direct, data, onDone, 4));
                return;
            }

            default: {
                final ViewConfig target = (ViewConfig) this.target;
                final Context direct = (Context) this.context;
                final GetTokenResultDto.Data data = (GetTokenResultDto.Data) this.data;
                final Runnable onDone = (Runnable) this.onDone;

                target.smallWindowTitleIcon = icon;
                // ScreenIconCallback ends the chain and receives onDone.
                IconLoader.load(direct, data.getScreenTitleIcon(), new ScreenIconCallback(target, onDone));
                return;
            }
        }
    }
}
