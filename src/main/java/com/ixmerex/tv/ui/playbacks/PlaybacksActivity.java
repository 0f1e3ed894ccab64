/*
 * Shows up to three daily recording slots for the signed-in account and lets the user fill, watch,
 * replace or remove them with a TV remote. onCreate builds the screen and starts the load
 * coroutine, and renderSlots redraws every row from slots, slotLimit, selectedSlot and
 * focusedColumn. Filling a slot opens an overlay picker with three steps: showCategories, then
 * openCategory, then the programme list that LoadScheduleCoroutine fetches. browseLevel records
 * the current step and displayItems holds what the grid lists. A chosen programme becomes a Slot
 * in slots[pendingSlot] and is saved by a coroutine, while a removal clears the entry and launches
 * RefreshCoroutine. All coroutines run in one scope, which onDestroy cancels.
 */
package com.ixmerex.tv.ui.playbacks;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerex.app.R;
import com.ixmerex.tv.ui.catalogo.PlayerActivity;


import app.http.HttpUtil;


import dispatch.ScreenHost;

import app.media.ProfileRepository;
import app.media.Programme;
import app.media.LiveGroup;
import app.media.FbSession;
import app.media.Credentials;
import app.media.AgendaIndex;
import app.media.Channel;
import app.media.Slot;
import app.media.FirestoreUtil;

import app.catalog.MultiScreenAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import coroutines.context.LoginScope;

import app.live.FightFonts;
import app.live.Palette;
import app.live.UiHelpers;
import app.live.BackgroundLayer;
import app.live.RoundedOutlineDrawable;
import app.live.FocusBorderDrawable;

import okhttp3.MediaType;

import app.playback.PlaybackState;
import app.playback.ItemKind;
import app.playback.SavePlaybackCoroutine;
import app.playback.RefreshCoroutine;
import app.playback.PlaybackScreen;
import app.playback.PlaybackRow;
import app.playback.PlaybacksLoadCoroutine;
import app.playback.LoadScheduleCoroutine;
import app.playback.ScrollFocusRunnable;
import app.playback.ProgramItem;
import app.playback.LoadStatusCoroutine;
import app.playback.SavePlaybacksCoroutine;
import app.playback.RemovePlaybacksCoroutine;

import kotlin.collections.EmptyList;

import kotlin.Triple;
import kotlin.Unit;
import java.util.concurrent.CancellationException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;


/**
 * Holds the picker and slot state as public fields so that the coroutines and adapter built with
 * this activity can read and write them.
 */
public final class PlaybacksActivity extends ScreenHost implements PlaybackState {
    /**
     * Adapter of the picker grid; each change to displayItems in this class is followed by
     * notifyDataSetChanged on it.
     */
    public MultiScreenAdapter listAdapter;
    /**
     * Session used to save, watch and remove slots; while it is null, those actions return without
     * doing anything or showing a message.
     */
    public FbSession account;
    public Credentials repository;
    /**
     * Channel index per group; while null, openSlotPicker shows a message and openCategory and
     * showCategories leave the picker unchanged.
     */
    public AgendaIndex channelSource;
    /**
     * Selected row, kept in 0..2 by the up and down keys.
     */
    public int selectedSlot;
    /**
     * When true, onKeyDown routes Back and select keys to the picker instead of the slot rows.
     */
    public boolean slotPickerOpen;
    /**
     * Name of the last opened category; Back at the programme step uses it to find and reopen that
     * category.
     */
    public String selectedCategory;
    public Channel selectedChannel;
    /**
     * Row that the programme chosen in the picker is written into.
     */
    public int pendingSlot;
    public FightFonts fonts;
    public PlaybackScreen ui;
    /**
     * Built on the MainScope context, so launched coroutines start on the main thread; onDestroy
     * cancels it, which stops pending loads and saves.
     */
    public final LoginScope scope = new LoginScope(CoroutineScopeKt.MainScope().getCoroutineContext());
    /**
     * Fixed three rows; a null entry is an empty slot.
     */
    public Slot[] slots = new Slot[3];
    /**
     * Rows at index slotLimit and above are locked for the account; with the default of 1 only row
     * 0 can be used.
     */
    public int slotLimit = 1;
    /**
     * -1 focuses the whole row; 0, 1 and 2 focus the Assistir, Trocar and Remover buttons of the
     * selected row.
     */
    public int focusedColumn = -1;
    /**
     * onKeyDown switches on the ordinal (0 CATEGORIA, 1 CANAL, 2 PROGRAMA), so the enum's order
     * must match those steps.
     */
    public ItemKind browseLevel = ItemKind.CATEGORIA;
    public List<ProgramItem> displayItems;
    public List<Programme> programItems;
    public List channelItems;
    public final TimeZone timeZone;

    public PlaybacksActivity() {
        // All three lists start as the shared empty Kotlin list, so the adapter and the key
        // handlers can read them before any load.
        EmptyList empty = EmptyList.INSTANCE;
        displayItems = empty;
        programItems = empty;
        channelItems = empty;
        // Status, next-start countdown and programme start hours are all computed in this zone,
        // whatever the device's zone is.
        timeZone = TimeZone.getTimeZone("America/Sao_Paulo");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The current user is read before the screen is built.
        repository = runtime.ActivityKt.currentUser();
        FightFonts createdFonts = this.fonts = new FightFonts(this);
        setContentView((this.ui = new PlaybackScreen(this, createdFonts)).root);
        MultiScreenAdapter adapter = listAdapter = new MultiScreenAdapter(this.fonts, this);
        // The adapter is attached before loadPlaybacks so that results arriving from the load have
        // a grid to render into.
        ui.gridView.setAdapter(adapter);
        ui.setWarningVisible(false);
        loadPlaybacks();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling here stops coroutines that would otherwise touch views after the activity is
        // gone.
        CoroutineScopeKt.cancel(scope, (CancellationException) null);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back (4) steps back one picker level; centre (23), Enter (66) and gamepad A (96) choose;
        // any other key returns false and is left to default handling such as grid navigation.
        if (slotPickerOpen) {
            if (keyCode != 4) {
                if (keyCode != 23 && keyCode != 66 && keyCode != 96) {
                    return false;
                }
                // The grid's selected position indexes the list that the current level shows.
                int selectedPosition = ui.gridView.getSelectedPosition();
                int ordinal = browseLevel.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            // getOrNull returns null for a position outside the list, so a stale
                            // or empty selection does nothing.
                            Programme programme = (Programme) kotlin.collections.CollectionsKt.getOrNull(programItems, selectedPosition);
                            if (programme != null) {
                                Channel channel = selectedChannel;
                                if (channel != null) {
                                    FbSession session = account;
                                    if (session != null) {
                                        Calendar instance = Calendar.getInstance(timeZone);
                                        long start = programme.start;
                                        // Programme times are in epoch seconds, hence the factor
                                        // of 1000.
                                        instance.setTimeInMillis(1000 * start);
                                        // The slot stores only a start hour, so the programme's
                                        // minutes past the hour are added into the duration below.
                                        int hour = instance.get(11);
                                        // Minutes from the top of the start hour to the programme
                                        // end, clamped to 15..240: a 90 min programme at 20:00
                                        // stays 90 (at 20:45 it gives 135), a 10 min one at 20:00
                                        // becomes 15, a 5 h one becomes 240.
                                        int duration = RangesKt.coerceIn((int) ((programme.stop - start) / 60) + instance.get(12), 15, 240);
                                        int channelId = channel.channelId;
                                        String streamId = String.valueOf(channelId);
                                        String title = programme.title;
                                        Locale locale = Locale.ROOT;
                                        String lowerTitle = title.toLowerCase(locale);
                                        // Slot id: title slug (letters and digits only) followed by the stream id
                                        Pattern pattern = Pattern.compile("[^a-z0-9]");
                                        String slug = pattern.matcher(lowerTitle).replaceAll("-");
                                        Pattern pattern1 = Pattern.compile("-+");
                                        String collapsed = pattern1.matcher(slug).replaceAll("-");
                                        // Example: title "Jornal da Noite!" on stream 123 becomes
                                        // "jornal da noite!", then "jornal-da-noite-", and the id
                                        // is "jornal-da-noite--123"; accented letters turn into
                                        // dashes too, and only the first 30 slug characters are
                                        // kept.
                                        String slotId = StringsKt.take(collapsed, 30) + "-" + streamId;
                                        String slotTitle = programme.title;
                                        String slotStreamId = String.valueOf(channelId);
                                        String channelName = channel.name;
                                        Slot slot = new Slot(slotId, slotTitle, slotStreamId, channelName, hour, duration, false, null);
                                        // The slot is stored and the picker closed before the save
                                        // is launched, so the row is redrawn with the new slot
                                        // right away.
                                        slots[pendingSlot] = slot;
                                        closePicker();
                                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SavePlaybackCoroutine(this, slot, session, null));
                                    }
                                }
                            }
                        }
                    } else {
                        // Channel step: choosing a channel switches to the programme step and
                        // shows a spinner while LoadScheduleCoroutine fetches its schedule.
                        Channel channel = (Channel) kotlin.collections.CollectionsKt.getOrNull(channelItems, selectedPosition);
                        if (channel != null) {
                            selectedChannel = channel;
                            browseLevel = ItemKind.PROGRAMA;
                            // Clearing the list stops the previous channel list from staying
                            // selectable while the schedule loads.
                            displayItems = EmptyList.INSTANCE;
                            listAdapter.notifyDataSetChanged();
                            ui.dialogTitle.setText("Escolha o programa \u2014 " + channel.name);
                            ui.dialogFooter.setText("buscando a programa\u00e7\u00e3o\u2026");
                            ui.dialogSpinner.setVisibility(0);
                            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadScheduleCoroutine(channel, this, null));
                        }
                    }
                } else {
                    openCategory(selectedPosition);
                }
            } else {
                // Back goes from programmes to the channels of selectedCategory, from channels to
                // categories, and from categories closes the picker.
                int ordinal = browseLevel.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            int categoryIndex = 0;
                            AgendaIndex agenda = channelSource;
                            if (agenda != null) {
                                // The group list is rebuilt with the same filters as openCategory,
                                // so the index found here names the same group there; if the
                                // filters drift apart, Back opens the wrong category.
                                Iterable groups = ProfileRepository.groups;
                                ArrayList visibleGroups = new ArrayList<>();
                                for (Object item : groups) {
                                    LiveGroup group = (LiveGroup) item;
                                    if (!Intrinsics.areEqual(group.id, "favoritos") && !group.locked) {
                                        visibleGroups.add(item);
                                    }
                                }
                                ArrayList groupsWithChannels = new ArrayList<>();
                                for (Object item : visibleGroups) {
                                    if (!agenda.itemsFor(((LiveGroup) item).id).isEmpty()) {
                                        groupsWithChannels.add(item);
                                    }
                                }
                                int found = -1;
                                int position = 0;
                                for (LiveGroup group : (ArrayList<LiveGroup>) groupsWithChannels) {
                                    if (Intrinsics.areEqual(group.name, selectedCategory)) {
                                        found = position;
                                        break;
                                    }
                                    position++;
                                }
                                // If the category is no longer listed, or channelSource is null,
                                // index 0 is used; with a null channelSource, openCategory then
                                // returns without change.
                                if (found >= 0) {
                                    categoryIndex = found;
                                }
                            }
                            openCategory(categoryIndex);
                        }
                    } else {
                        // showCategories does not set browseLevel itself, so the step is reset
                        // here.
                        showCategories();
                        browseLevel = ItemKind.CATEGORIA;
                    }
                } else {
                    closePicker();
                }
            }
            return true;
        }
        // Outside the picker, Enter and gamepad A fall through to the same activation as centre
        // (23); up, down, left and right (19 to 22) move the focus, and other keys go to the base
        // class.
        if (keyCode != 66 && keyCode != 96) {
            switch (keyCode) {
                case 19:
                    {
                        int previous = selectedSlot - 1;
                        // Changing rows also resets the focus to the whole row, so a button index
                        // never carries over to a row with no buttons.
                        selectedSlot = previous >= 0 ? previous : 0;
                        focusedColumn = -1;
                        renderSlots();
                        return true;
                    }
                case 20:
                    {
                        int next = selectedSlot + 1;
                        selectedSlot = next <= 2 ? next : 2;
                        focusedColumn = -1;
                        renderSlots();
                        return true;
                    }
                case 21:
                    {
                        int previous = focusedColumn - 1;
                        // Left stops at -1, the whole-row focus.
                        focusedColumn = previous >= -1 ? previous : -1;
                        renderSlots();
                        return true;
                    }
                case 22:
                    {
                        int next = focusedColumn + 1;
                        int row = selectedSlot;
                        // Only a filled, unlocked slot has its three buttons to move across
                        int lastColumn = (row >= slotLimit || slots[row] == null ? 0 : 3) - 1;
                        // Example: on a filled row 0 with slotLimit 1, lastColumn is 2, so right
                        // moves -1 to 0, 1, 2 and then stays at 2; on an empty or locked row
                        // lastColumn is -1, so right does nothing.
                        focusedColumn = next > lastColumn ? lastColumn : next;
                        renderSlots();
                        return true;
                    }
                case 23:
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }
        int row = selectedSlot;
        // A locked row only shows a message, whatever column is focused.
        if (row >= slotLimit) {
            showMessage("Esse slot n\u00e3o est\u00e1 liberado para a sua conta.");
        } else {
            Slot[] currentSlots = slots;
            Slot slot = currentSlots[row];
            if (slot == null) {
                // An empty unlocked row opens the picker for itself, ignoring the column.
                openSlotPicker(row);
            } else {
                int column = focusedColumn;
                // Whole-row focus (-1) and column 0 both watch; column 1 (Trocar) reopens the
                // picker for the same row; column 2 removes.
                if (column != -1 && column != 0) {
                    if (column != 1) {
                        if (column == 2) {
                            FbSession session = account;
                            if (session != null) {
                                // The slot is cleared and redrawn before RefreshCoroutine runs,
                                // and the refresh then works from this already updated array.
                                currentSlots[row] = null;
                                focusedColumn = -1;
                                renderSlots();
                                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshCoroutine(session, this, null));
                            }
                        }
                    } else {
                        openSlotPicker(row);
                    }
                } else {
                    FbSession session = account;
                    if (session != null) {
                        // Slots flagged legado cannot be played and must be set up again through
                        // Trocar; slots without ultimaEm have no recording yet.
                        if (slot.legado) {
                            showMessage("Este playback \u00e9 antigo: use Trocar para configur\u00e1-lo de novo.");
                        } else if (slot.ultimaEm == null) {
                            showMessage("Esse playback ainda n\u00e3o tem grava\u00e7\u00e3o.");
                        } else {
                            MediaType mediaType = HttpUtil.JSON_MEDIA_TYPE;
                            // The session's id token is URL-encoded and sent as the t query
                            // parameter; the stream path is built from the account uid and the
                            // slot id.
                            String token = HttpUtil.encodeUrlComponent(session.idToken);
                            String url = "https://stream-host.example/catchup/stream/" + session.uid + "/" + slot.id
                                    + "?t=" + token;
                            String title = slot.nome;
                            Intent intent = new Intent(this, PlayerActivity.class).putExtra("url", url)
                                    .putExtra("titulo", title).putExtra("chave", "");
                            startActivity(intent);
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onCreate already starts a load, so only later resumes with a non-null account reload the
        // slots.
        if (account != null) {
            loadPlaybacks();
        }
    }

    public final void openSlotPicker(int slotIndex) {
        // Without a channel index there is nothing to browse, so the picker stays closed and a
        // hint is shown instead.
        if (channelSource == null) {
            showMessage("Ainda n\u00e3o tenho a lista de canais desta conta. Abra a TV ao vivo uma vez e volte.");
            return;
        }
        // The target row is recorded before the overlay opens, so a programme chosen later is
        // written into the row that was activated.
        pendingSlot = slotIndex;
        slotPickerOpen = true;
        browseLevel = ItemKind.CATEGORIA;
        ui.overlay.setVisibility(0);
        showCategories();
    }

    public final void loadPlaybacks() {
        // The loading bar is shown here; the load coroutine is launched in the activity scope.
        ui.loadingBar.setVisibility(0);
        PlaybacksLoadCoroutine load = new PlaybacksLoadCoroutine(this, null);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, load);
    }

    public final void renderSlots() {
        // Any earlier message is hidden on every redraw.
        ui.emptyText.setVisibility(8);
        // The warning is shown only when the account has a single slot.
        ui.setWarningVisible(slotLimit == 1);
        for (int index = 0; index < 3; index++) {
            PlaybackRow row = (PlaybackRow) ui.rows.get(index);
            Slot slot = slots[index];
            int limit = slotLimit;
            ArrayList buttons = row.botoes;
            View outline = row.outlineBackground;
            View highlight = row.highlightBackground;
            // Locked rows and empty rows both get placeholders, with different flags; only filled
            // rows go through the status and button code below.
            if (index >= limit) {
                row.showPlaceholder(true);
            } else if (slot == null) {
                row.showPlaceholder(false);
            } else {
                TimeZone zone = timeZone;
                Calendar now = Calendar.getInstance(zone);
                int hourMinutes = now.get(11) * 60;
                // Current time as minutes since midnight in Sao Paulo, e.g. 18:35 gives 1115.
                int nowMinutes = now.get(12) + hourMinutes;
                int startHour = slot.horaInicio;
                int startMinutes = startHour * 60;
                int durationMin = slot.duracaoMin;
                int endMinutes = startMinutes + durationMin;
                String status;
                // Example: a slot at hour 23 lasting 120 min spans 1380..1500; at 00:30 (30) it is
                // outside that range, but 1500 exceeds 1440, so the end wraps to 60 and 30 < 60
                // means "Gravando agora". Outside the window, the status depends on whether
                // ultimaEm is set.
                computeStatus: {
                    if (startMinutes > nowMinutes || nowMinutes >= endMinutes) {
                        // A recording that crosses midnight is still running early the next day
                        if (endMinutes > 1440) {
                            endMinutes -= 1440;
                            if (nowMinutes < endMinutes) {
                                status = "Gravando agora";
                                break computeStatus;
                            }
                        }
                        if (slot.ultimaEm != null) {
                            status = "Pronto para assistir";
                        } else {
                            status = "Aguardando o hor\u00e1rio";
                        }
                    } else {
                        status = "Gravando agora";
                    }
                }
                Calendar current = Calendar.getInstance(zone);
                // The next start is today at startHour:00, or tomorrow if that moment is now or
                // already past. Example: hour 20 at 18:35 leaves 85 minutes, shown as "1h 25min".
                Calendar nextStart = Calendar.getInstance(zone);
                nextStart.set(11, startHour);
                nextStart.set(12, 0);
                nextStart.set(13, 0);
                nextStart.set(14, 0);
                if (nextStart.getTimeInMillis() <= current.getTimeInMillis()) {
                    nextStart.add(6, 1);
                }
                long minutesLeft = (nextStart.getTimeInMillis() - current.getTimeInMillis()) / 60000;
                long minutesPerHour = 60;
                String nextIn = minutesLeft / minutesPerHour + "h " + minutesLeft % minutesPerHour + "min";
                row.setAlpha(1.0F);
                highlight.setVisibility(0);
                outline.setVisibility(8);
                row.actionText.setVisibility(8);
                row.iconContainer.setVisibility(0);
                row.icon.setImageResource(R.drawable.ic_replay);
                TextView titleText = row.titleText;
                titleText.setVisibility(0);
                Locale locale = Locale.ROOT;
                String channelUpper = slot.canal.toUpperCase(locale);
                titleText.setText(channelUpper);
                TextView priceText = row.priceText;
                priceText.setVisibility(0);
                priceText.setText(slot.nome);
                TextView descriptionText = row.descriptionText;
                descriptionText.setVisibility(0);
                String description = String.format("Todo dia \u00e0s %02d:00 \u00b7 %d min \u00b7 pr\u00f3xima em %s",
                        Arrays.copyOf(new Object[]{Integer.valueOf(startHour), Integer.valueOf(durationMin), nextIn}, 3));
                descriptionText.setText(description);
                View statusRow = row.statusRow;
                statusRow.setVisibility(0);
                TextView statusText = row.statusText;
                statusText.setText(status);
                Context context = row.getContext();
                // The status pill is tinted red while recording, blue when ready and neutral while
                // waiting; the status text is compared by its exact string.
                boolean recording = Intrinsics.areEqual(status, "Gravando agora");
                View statusDot = row.statusDot;
                if (recording) {
                    Intrinsics.checkNotNull(context);
                    int background = Palette.colorBackground;
                    int fill = Palette.argbColor(0.18F, 226, 85, 68);
                    int stroke = Palette.argbColor(0.36F, 226, 85, 68);
                    statusRow.setBackground(new RoundedOutlineDrawable(context, 20.0F, fill, stroke, false));
                    statusDot.setBackground(UiHelpers.createDotDrawable(context, 0.0F, 0.24F));
                    statusText.setTextColor(Palette.colorTextPrimary);
                } else if (Intrinsics.areEqual(status, "Pronto para assistir")) {
                    Intrinsics.checkNotNull(context);
                    int background = Palette.colorBackground;
                    int fill = Palette.argbColor(0.13F, 92, 200, 255);
                    int stroke = Palette.argbColor(0.4F, 92, 200, 255);
                    statusRow.setBackground(new RoundedOutlineDrawable(context, 20.0F, fill, stroke, false));
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(1);
                    drawable.setColor(Palette.colorAccentBlue);
                    statusDot.setBackground(drawable);
                    statusText.setTextColor(Palette.colorTextPrimary);
                } else {
                    Intrinsics.checkNotNull(context);
                    int background = Palette.colorBackground;
                    int fill = Palette.argbColor(0.07F, 255, 255, 255);
                    int stroke = Palette.overlaySubtle;
                    statusRow.setBackground(new RoundedOutlineDrawable(context, 20.0F, fill, stroke, false));
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(1);
                    drawable.setColor(Palette.colorTextMuted);
                    statusDot.setBackground(drawable);
                    statusText.setTextColor(Palette.colorTextSecondary);
                }
                // The three buttons are built once per row and kept in row.botoes; later redraws
                // only restyle them. Each button's tag holds its destructive flag, which the
                // styling loop reads.
                if (buttons.isEmpty()) {
                    ViewGroup buttonRow = row.buttonRow;
                    buttonRow.removeAllViews();
                    Triple[] items = new Triple[3];
                    Integer playIcon = R.drawable.ic_play;
                    Boolean notDestructive = Boolean.FALSE;
                    items[0] = new Triple("Assistir", playIcon, notDestructive);
                    Integer pencilIcon = R.drawable.ic_pencil;
                    items[1] = new Triple("Trocar", pencilIcon, notDestructive);
                    Integer trashIcon = R.drawable.ic_trash;
                    Boolean destructive = Boolean.TRUE;
                    items[2] = new Triple("Remover", trashIcon, destructive);
                    Iterator iterator = CollectionsKt.listOf(items).iterator();
                    int position = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        int nextPosition = position + 1;
                        // Index-overflow guard of the kind Kotlin's indexed iteration uses; it
                        // cannot trigger with three items.
                        if (position < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Triple item = (Triple) next;
                        String label = (String) item.getFirst();
                        int iconRes = ((Number) item.getSecond()).intValue();
                        boolean isDestructive = (Boolean) item.getThird();
                        Context buttonContext = row.getContext();
                        TextView view = new TextView(buttonContext);
                        Typeface typeface = row.fonts.barlowSemibold;
                        int textColor = Palette.colorTextPrimary;
                        UiHelpers.applyTextStyle(view, typeface, 14.0F, textColor);
                        view.setText(label);
                        view.setGravity(17);
                        view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
                        Intrinsics.checkNotNull(buttonContext);
                        view.setCompoundDrawablePadding(UiHelpers.dp(buttonContext, 7.0F));
                        view.setCompoundDrawableTintList(ColorStateList.valueOf(textColor));
                        view.setPadding(UiHelpers.dp(buttonContext, 14.0F), 0, UiHelpers.dp(buttonContext, 16.0F), 0);
                        view.setHeight(UiHelpers.dp(buttonContext, 38.0F));
                        view.setTag(Boolean.valueOf(isDestructive));
                        buttons.add(view);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        // Every button after the first gets an 8 dp gap on its left.
                        if (position > 0) {
                            params.leftMargin = UiHelpers.dp(context, 8.0F);
                        }
                        buttonRow.addView(view, params);
                        position = nextPosition;
                    }
                }
            }
            // Focus styling runs for every row, including locked and empty ones, so the selection
            // is visible on any row.
            int selected = selectedSlot;
            boolean isSelected = index == selected;
            int column;
            if (index == selected) {
                column = focusedColumn;
            } else {
                column = -1;
            }
            Context context = row.getContext();
            Drawable drawable;
            // With the row selected and no button focused, the row background gets a focus border
            // on top of its surface; otherwise it gets only the plain surface.
            if (isSelected && column < 0) {
                BackgroundLayer[] layers = new BackgroundLayer[2];
                Intrinsics.checkNotNull(context);
                int surface = Palette.surfaceLevel7;
                layers[0] = new RoundedOutlineDrawable(context, 13.0F, surface, 0, 24);
                FocusBorderDrawable border = new FocusBorderDrawable(context, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, 124);
                border.setSelected(true);
                layers[1] = border;
                drawable = new LayerDrawable(layers);
            } else {
                Intrinsics.checkNotNull(context);
                int surface = Palette.surfaceLevel7;
                drawable = new RoundedOutlineDrawable(context, 13.0F, surface, 0, 24);
            }
            highlight.setBackground(drawable);
            BackgroundLayer outlineLayer;
            // The outline view follows the same rule: a focus border when the whole row has focus,
            // otherwise a faint white stroke.
            if (isSelected && column < 0) {
                FocusBorderDrawable border = new FocusBorderDrawable(context, 13.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, 124);
                outlineLayer = border;
                border.setSelected(true);
            } else {
                int background = Palette.colorBackground;
                int stroke = Palette.argbColor(0.12F, 255, 255, 255);
                outlineLayer = new RoundedOutlineDrawable(context, 13.0F, 0, stroke, false);
            }
            outline.setBackground(outlineLayer);
            int position = 0;
            for (Object item : buttons) {
                int nextPosition = position + 1;
                if (position < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                TextView view = (TextView) item;
                // A button counts as focused only on the selected row when its index equals
                // focusedColumn.
                boolean focused = isSelected && column == position;
                boolean destructive = Intrinsics.areEqual(view.getTag(), Boolean.TRUE);
                BackgroundLayer buttonBackground;
                // A focused Remover gets a red border; other focused buttons get the default focus
                // border.
                if (focused && destructive) {
                    int red = Palette.colorRed;
                    FocusBorderDrawable border = new FocusBorderDrawable(context, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, red, 60);
                    buttonBackground = border;
                    border.setSelected(true);
                } else if (focused) {
                    FocusBorderDrawable border = new FocusBorderDrawable(context, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, 124);
                    buttonBackground = border;
                    border.setSelected(true);
                } else if (position == 0) {
                    int background = Palette.colorBackground;
                    int fill = Palette.argbColor(0.16F, 92, 200, 255);
                    int stroke = Palette.argbColor(0.45F, 92, 200, 255);
                    buttonBackground = new RoundedOutlineDrawable(context, 10.0F, fill, stroke, false);
                } else {
                    int background = Palette.colorBackground;
                    int fill = Palette.argbColor(0.07F, 255, 255, 255);
                    int stroke = Palette.overlaySubtle;
                    buttonBackground = new RoundedOutlineDrawable(context, 10.0F, fill, stroke, false);
                }
                view.setBackground(buttonBackground);
                // Focused destructive text is salmon and other focused text is white; unfocused,
                // Remover is dimmer than the rest.
                view.setTextColor(focused && destructive ? Palette.colorSalmon : focused ? Palette.colorWhite
                        : destructive ? Palette.colorTextSecondary : Palette.colorTextPrimary);
                view.setCompoundDrawableTintList(ColorStateList.valueOf(focused && destructive ? Palette.colorSalmon
                        : focused ? Palette.colorWhite : Palette.colorTextSecondary));
                position = nextPosition;
            }
        }
        // Counts filled slots, e.g. one filled of slotLimit 1 gives "1 de 1 slot".
        int used = ArraysKt.filterNotNull(slots).size();
        TextView badge = ui.badge;
        int limit = slotLimit;
        String plural = "slots";
        badge.setText(used + " de " + limit + " " + (limit == 1 ? "slot" : "slots"));
        TextView header = ui.listHeader;
        int headerLimit = slotLimit;
        // The bandwidth note is shown only while the account has fewer than three slots; otherwise
        // the header is empty.
        header.setText(headerLimit < 3
                ? "Gravar consome banda no servidor (~2,4 GB por hora), ent\u00e3o cada conta tem " + headerLimit + " "
                + (headerLimit == 1 ? "slot" : plural)
                + ". O direito vem do Firestore \u2014 liberar mais n\u00e3o precisa de build novo." : "");
    }

    public final void closePicker() {
        // The overlay is hidden and the rows redrawn before focus returns to the root, so later
        // keys reach onKeyDown with a fresh layout.
        slotPickerOpen = false;
        ui.overlay.setVisibility(8);
        renderSlots();
        ui.root.requestFocus();
    }

    public final void openCategory(int position) {
        // Position indexes the visible groups that have channels, the same filtering
        // showCategories applies, so a grid position maps to the group shown there.
        AgendaIndex agenda = channelSource;
        if (agenda == null) {
            return;
        }
        Iterable groups = ProfileRepository.groups;
        ArrayList visibleGroups = new ArrayList<>();
        for (Object item : groups) {
            LiveGroup group = (LiveGroup) item;
            if (!Intrinsics.areEqual(group.id, "favoritos") && !group.locked) {
                visibleGroups.add(item);
            }
        }
        ArrayList groupsWithChannels = new ArrayList<>();
        for (Object item : visibleGroups) {
            if (!agenda.itemsFor(((LiveGroup) item).id).isEmpty()) {
                groupsWithChannels.add(item);
            }
        }
        // An out-of-range position leaves the picker unchanged.
        LiveGroup group = (LiveGroup) kotlin.collections.CollectionsKt.getOrNull(groupsWithChannels, position);
        if (group == null) {
            return;
        }
        String categoryName = selectedCategory = group.name;
        List channels = agenda.itemsFor(group.id);
        // The raw channel list is kept in channelItems, so the channel step's key handler can map
        // a grid position back to a Channel.
        channelItems = channels;
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channels, 10));
        for (Channel channel : (List<Channel>) channels) {
            items.add(new ProgramItem(channel.name, null, 6));
        }
        displayItems = items;
        browseLevel = ItemKind.CANAL;
        ui.dialogTitle.setText("Escolha o canal \u2014 " + categoryName);
        ui.dialogSubtitle.setText("1 CATEGORIA  \u203a  2 CANAL  \u203a  3 PROGRAMA");
        // The footer counts the channels, e.g. "12 canais nesta categoria".
        ui.dialogFooter.setText(displayItems.size() + " canais nesta categoria");
        listAdapter.notifyDataSetChanged();
        ScrollFocusRunnable focus = new ScrollFocusRunnable(this, 1);
        // Posted so that it runs after the grid has processed the data change.
        ui.gridView.post(focus);
    }

    public final void showCategories() {
        AgendaIndex agenda = channelSource;
        if (agenda == null) {
            return;
        }
        // Categories exclude the "favoritos" group and locked groups, and groups whose channel
        // list is empty are dropped below.
        Iterable groups = ProfileRepository.groups;
        ArrayList visibleGroups = new ArrayList<>();
        for (Object item : groups) {
            LiveGroup group = (LiveGroup) item;
            if (!Intrinsics.areEqual(group.id, "favoritos") && !group.locked) {
                visibleGroups.add(item);
            }
        }
        ArrayList items = new ArrayList<>();
        Iterator iterator = visibleGroups.iterator();
        while (true) {
            boolean hasNext = iterator.hasNext();
            ProgramItem item = null;
            if (!hasNext) {
                break;
            }
            LiveGroup group = (LiveGroup) iterator.next();
            // The channel count per group becomes the item's second line, e.g. "8 canais".
            int size = agenda.itemsFor(group.id).size();
            if (size != 0) {
                String count = size + " canais";
                String name = group.name;
                item = new ProgramItem(name, count, 2);
            }
            if (item != null) {
                items.add(item);
            }
        }
        displayItems = items;
        ui.dialogTitle.setText("Escolha a categoria");
        ui.dialogSubtitle.setText("1 CATEGORIA  \u203a  2 CANAL  \u203a  3 PROGRAMA");
        ui.dialogFooter.setText(displayItems.size() + " categorias no seu servidor");
        listAdapter.notifyDataSetChanged();
        ScrollFocusRunnable focus = new ScrollFocusRunnable(this, 0);
        ui.gridView.post(focus);
    }

    public final void showMessage(String message) {
        // Messages reuse the empty-state text view, which renderSlots hides again on its next run.
        ui.emptyText.setVisibility(0);
        ui.emptyText.setText(message);
    }

    /** The channel's guide for the programme step (body: LoadStatusCoroutine); blocks, so it runs on IO. */
    public final List<Programme> fetchMatches(Channel channel) {
        // invokeSuspend is called directly, so the body runs synchronously on the calling thread
        // and its result is cast to the programme list.
        return (List<Programme>) new LoadStatusCoroutine(channel, this, null).invokeSuspend(Unit.INSTANCE);
    }

    /** Stores the slots in the account's document (body: SavePlaybacksCoroutine); false when the store fails. */
    public final boolean handleSavePlayback(FbSession session) {
        // The body runs synchronously through invokeSuspend, and its Boolean result is returned as
        // is.
        return (Boolean) new SavePlaybacksCoroutine(session, this, null).invokeSuspend(Unit.INSTANCE);
    }

    /** Stores the slots after a removal (body: RemovePlaybacksCoroutine, which logs a failure). */
    public final void refreshSlots(FbSession session) {
        // Runs the removal store synchronously on the calling thread; its result is discarded.
        new RemovePlaybacksCoroutine(session, this, null).invokeSuspend(Unit.INSTANCE);
    }
}
