// Stand-in for the additive animation library imported as at.quaratro.additiveanimations, written
// for this project from its calls; it is not the library's code. This is the one engine behind all
// fluent animators: each start() runs one ValueAnimator over the whole chain of steps, and every
// queued property target is blended additively into its property on each frame.
package at.quaratro.additiveanimations.additive_animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationAction;
import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationState;

/**
 * One step of an animation chain. Property calls queue targets for the current targets; then(),
 * thenWithDelay(), thenBeforeEnd() and thenDelayAfterEnd() create the next step, which starts
 * relative to this one. start() on any step runs the whole chain.
 */
public abstract class BaseAdditiveAnimator<T extends BaseAdditiveAnimator<T, V>, V> {

    static final long DEFAULT_DURATION = 300;
    static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private static final int THEN = 0;
    private static final int WITH_DELAY = 1;
    private static final int BEFORE_END = 2;
    private static final int DELAY_AFTER_END = 3;

    /** Per target object and property name: the last queued target and the running additive sum. */
    private static final Map<Object, Map<String, Slot>> SLOTS = new WeakHashMap<>();
    private static final List<Run> RUNS = new ArrayList<>();

    /** Layout is requested for every target on each frame only when a subclass clears this. */
    protected boolean mSkipRequestLayout = true;

    private List<BaseAdditiveAnimator<?, ?>> mSteps = new ArrayList<>();
    private BaseAdditiveAnimator<?, ?> mParent;
    private int mRelation;
    private long mRelationDelay;

    private final List<V> mTargets = new ArrayList<>();
    private long mStagger;
    private long mDuration = DEFAULT_DURATION;
    private TimeInterpolator mInterpolator = DEFAULT_INTERPOLATOR;
    private Long mSwitchedDuration;
    private TimeInterpolator mSwitchedInterpolator;
    private long mStartDelay;
    private int mRepeatCount;
    private int mRepeatMode = ValueAnimator.RESTART;
    boolean mWithLayer;
    Runnable mApplier;

    private final List<Entry> mEntries = new ArrayList<>();
    private final List<Runnable> mStartActions = new ArrayList<>();
    private final List<AnimationEndListener> mEndActions = new ArrayList<>();

    private Run mRun;
    private long mOffset;
    private boolean mBegun;
    private boolean mEnded;
    private Map<View, Integer> mLayerTypes;

    protected BaseAdditiveAnimator() {
        mSteps.add(this);
    }

    /** Creates an empty step of the subclass's own type, used for chained steps. */
    protected abstract T newInstance();

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    // region targets

    protected final T setTargets(List<? extends V> targets, long stagger) {
        mTargets.clear();
        for (V target : targets) {
            if (target != null) {
                mTargets.add(target);
            }
        }
        mStagger = stagger;
        return self();
    }

    // endregion

    // region properties

    public T property(float targetValue, Property<V, Float> property) {
        return queueForTargets(property, targetValue, false, null);
    }

    public T property(int targetValue, Property<V, Float> property) {
        return property((float) targetValue, property);
    }

    /** Animates through the evaluator from the value read at the start, without adding up. */
    public T property(float targetValue, TypeEvaluator<Float> evaluator, Property<V, Float> property) {
        return queueForTargets(property, targetValue, false, evaluator);
    }

    protected final T queueForTargets(Property<?, Float> property, float value, boolean by, TypeEvaluator<Float> evaluator) {
        for (int i = 0; i < mTargets.size(); i++) {
            queue(mTargets.get(i), property, value, by, evaluator, i * mStagger);
        }
        return self();
    }

    public T state(AnimationState<V> state) {
        for (int i = 0; i < mTargets.size(); i++) {
            V target = mTargets.get(i);
            Group group = new Group(target, state.getAnimationStartAction(), state.getAnimationEndAction());
            List<AnimationAction.Animation<V>> animations = state.getAnimations();
            if (animations == null || animations.isEmpty()) {
                group.add(queue(target, null, 0f, false, null, i * mStagger));
            } else {
                for (AnimationAction.Animation<V> animation : animations) {
                    group.add(queue(target, animation.getProperty(), animation.getTargetValue(), false, null, i * mStagger));
                }
            }
        }
        return self();
    }

    @SuppressWarnings("unchecked")
    private Entry queue(Object target, Property<?, Float> property, float value, boolean by,
                        TypeEvaluator<Float> evaluator, long delay) {
        Entry entry = new Entry(target, (Property<Object, Float>) property, value, by, evaluator, delay,
                mSwitchedDuration, mSwitchedInterpolator);
        if (property != null) {
            Slot slot = slot(target, property.getName(), true);
            float base = slot.queued > 0 ? slot.queuedTarget : entry.property.get(target);
            slot.queuedTarget = by ? base + value : value;
            slot.queued++;
            slot.lastQueued = entry;
        }
        mEntries.add(entry);
        return entry;
    }

    // endregion

    // region timing

    /** Duration of this step; applies to every animation of the step not queued after switchDuration. */
    public T setDuration(long duration) {
        mDuration = duration;
        mSwitchedDuration = null;
        return self();
    }

    /** Duration for the animations queued from now on in this step. */
    public T switchDuration(long duration) {
        mSwitchedDuration = duration;
        return self();
    }

    public T setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator != null ? interpolator : DEFAULT_INTERPOLATOR;
        mSwitchedInterpolator = null;
        return self();
    }

    /** Interpolator for the animations queued from now on in this step. */
    public T switchInterpolator(TimeInterpolator interpolator) {
        mSwitchedInterpolator = interpolator != null ? interpolator : DEFAULT_INTERPOLATOR;
        return self();
    }

    public T switchToDefaultInterpolator() {
        return switchInterpolator(DEFAULT_INTERPOLATOR);
    }

    public T setStartDelay(long startDelay) {
        mStartDelay = startDelay;
        return self();
    }

    public T setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
        return self();
    }

    public T setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
        return self();
    }

    // endregion

    // region actions

    public T addStartAction(Runnable action) {
        if (action != null) {
            mStartActions.add(action);
        }
        return self();
    }

    public T addEndAction(AnimationEndListener listener) {
        if (listener != null) {
            mEndActions.add(listener);
        }
        return self();
    }

    /** Runs the block on this animator only when the object is not null. */
    public T whenNotNull(Object object, Function<T, T> block) {
        return object == null ? self() : block.apply(self());
    }

    // endregion

    // region chaining

    /** Next step, starting when this one ends. */
    public T then() {
        return child(THEN, 0);
    }

    /** Next step, starting the given time after this one starts. */
    public T thenWithDelay(long delay) {
        return child(WITH_DELAY, delay);
    }

    /** Next step, starting the given time before this one ends. */
    public T thenBeforeEnd(long millisBeforeEnd) {
        return child(BEFORE_END, millisBeforeEnd);
    }

    /** Next step, starting the given time after this one ends. */
    public T thenDelayAfterEnd(long delay) {
        return child(DELAY_AFTER_END, delay);
    }

    private T child(int relation, long delay) {
        T child = newInstance();
        BaseAdditiveAnimator<?, ?> step = child;
        step.mSteps = mSteps;
        mSteps.add(step);
        step.mParent = this;
        step.mRelation = relation;
        step.mRelationDelay = delay;
        child.setTargets(mTargets, mStagger);
        step.mDuration = mDuration;
        step.mInterpolator = mInterpolator;
        step.mSwitchedDuration = mSwitchedDuration;
        step.mSwitchedInterpolator = mSwitchedInterpolator;
        step.mSkipRequestLayout = mSkipRequestLayout;
        return child;
    }

    // endregion

    /** Starts the whole chain this step belongs to; a chain runs once. */
    public void start() {
        if (mSteps.get(0).mRun != null) {
            return;
        }
        new Run(mSteps).start();
    }

    // region static helpers for the public animator classes

    @SuppressWarnings("unchecked")
    static float targetValue(Object target, Property<?, Float> property) {
        Slot slot = slot(target, property.getName(), false);
        return slot != null && slot.queued > 0 ? slot.queuedTarget : ((Property<Object, Float>) property).get(target);
    }

    /** Cancels the running or pending animations of the target; all properties when name is null. */
    static void cancel(Object target, String propertyName) {
        for (Run run : new ArrayList<>(RUNS)) {
            run.cancel(target, propertyName);
        }
    }

    // endregion

    // region engine

    private long durationOf(Entry entry) {
        return entry.duration != null ? entry.duration : mDuration;
    }

    private TimeInterpolator interpolatorOf(Entry entry) {
        return entry.interpolator != null ? entry.interpolator : mInterpolator;
    }

    private long length() {
        if (mEntries.isEmpty()) {
            return mDuration;
        }
        long length = 0;
        for (Entry entry : mEntries) {
            length = Math.max(length, entry.delay + durationOf(entry));
        }
        return length;
    }

    private void computeOffset() {
        long base = 0;
        if (mParent != null) {
            long parentEnd = mParent.mOffset + mParent.length();
            switch (mRelation) {
                case WITH_DELAY:
                    base = mParent.mOffset + mRelationDelay;
                    break;
                case BEFORE_END:
                    base = parentEnd - mRelationDelay;
                    break;
                case DELAY_AFTER_END:
                    base = parentEnd + mRelationDelay;
                    break;
                default:
                    base = parentEnd;
            }
        }
        mOffset = Math.max(0, base + mStartDelay);
    }

    private void beginStep() {
        mBegun = true;
        if (mWithLayer) {
            mLayerTypes = new HashMap<>();
            for (Entry entry : mEntries) {
                if (entry.target instanceof View && !mLayerTypes.containsKey(entry.target)) {
                    View view = (View) entry.target;
                    mLayerTypes.put(view, view.getLayerType());
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
        for (Runnable action : new ArrayList<>(mStartActions)) {
            action.run();
        }
    }

    private void endStep() {
        if (mEnded) {
            return;
        }
        mEnded = true;
        boolean cancelled = false;
        for (Entry entry : mEntries) {
            cancelled |= entry.cancelled;
        }
        if (mLayerTypes != null) {
            for (Map.Entry<View, Integer> layer : mLayerTypes.entrySet()) {
                layer.getKey().setLayerType(layer.getValue(), null);
            }
            mLayerTypes = null;
        }
        for (AnimationEndListener listener : new ArrayList<>(mEndActions)) {
            listener.onAnimationEnd(cancelled);
        }
    }

    private static Slot slot(Object target, String name, boolean create) {
        Map<String, Slot> slots = SLOTS.get(target);
        if (slots == null) {
            if (!create) {
                return null;
            }
            slots = new HashMap<>();
            SLOTS.put(target, slots);
        }
        Slot slot = slots.get(name);
        if (slot == null && create) {
            slot = new Slot();
            slots.put(name, slot);
        }
        return slot;
    }

    private static void releaseSlot(Object target, String name) {
        Map<String, Slot> slots = SLOTS.get(target);
        if (slots != null) {
            slots.remove(name);
            if (slots.isEmpty()) {
                SLOTS.remove(target);
            }
        }
    }

    private static void beginEntry(Entry entry) {
        entry.begun = true;
        if (entry.group != null) {
            entry.group.start();
        }
        if (entry.property == null) {
            return;
        }
        Slot slot = slot(entry.target, entry.property.getName(), true);
        float current = entry.property.get(entry.target);
        float base;
        if (slot.running > 0) {
            base = entry.evaluator != null ? current : slot.runningTarget;
        } else {
            base = current;
            slot.value = current;
        }
        entry.from = base;
        entry.to = entry.by ? base + entry.value : entry.value;
        entry.delta = entry.to - base;
        slot.running++;
        slot.runningTarget = entry.to;
    }

    private static void applyEntry(Entry entry, float fraction) {
        if (entry.property == null) {
            return;
        }
        Slot slot = slot(entry.target, entry.property.getName(), false);
        if (slot == null) {
            return;
        }
        if (entry.evaluator != null) {
            slot.value = entry.evaluator.evaluate(fraction, entry.from, entry.to);
        } else {
            float contribution = entry.delta * fraction;
            slot.value += contribution - entry.applied;
            entry.applied = contribution;
        }
        entry.property.set(entry.target, slot.value);
    }

    private static void finishEntry(Entry entry, boolean cancelled, boolean snap) {
        if (entry.done) {
            return;
        }
        entry.done = true;
        entry.cancelled = cancelled;
        boolean superseded = false;
        if (entry.property != null) {
            String name = entry.property.getName();
            Slot slot = slot(entry.target, name, false);
            if (slot != null) {
                superseded = slot.lastQueued != entry;
                if (entry.begun) {
                    slot.running--;
                    if (slot.running == 0 && snap && !cancelled) {
                        slot.value = slot.runningTarget;
                        entry.property.set(entry.target, slot.runningTarget);
                    }
                }
                slot.queued--;
                if (slot.queued <= 0) {
                    releaseSlot(entry.target, name);
                }
            }
        }
        if (entry.group != null) {
            entry.group.entryDone(cancelled, superseded);
        }
    }

    /** A queued property animation of one target. */
    private static final class Entry {
        final Object target;
        final Property<Object, Float> property;
        final float value;
        final boolean by;
        final TypeEvaluator<Float> evaluator;
        final long delay;
        final Long duration;
        final TimeInterpolator interpolator;
        Group group;
        boolean begun;
        boolean done;
        boolean cancelled;
        float from;
        float to;
        float delta;
        float applied;

        Entry(Object target, Property<Object, Float> property, float value, boolean by,
              TypeEvaluator<Float> evaluator, long delay, Long duration, TimeInterpolator interpolator) {
            this.target = target;
            this.property = property;
            this.value = value;
            this.by = by;
            this.evaluator = evaluator;
            this.delay = delay;
            this.duration = duration;
            this.interpolator = interpolator;
        }
    }

    /**
     * The animations one AnimationState queued for one target, sharing its start and end action.
     * The end action is left out when a later animation of the same target and property took over,
     * so the newer state decides, e.g., the visibility.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class Group {
        final Object target;
        final AnimationState.AnimationStartAction startAction;
        final AnimationState.AnimationEndAction endAction;
        int remaining;
        boolean started;
        boolean cancelled;
        boolean superseded;

        Group(Object target, AnimationState.AnimationStartAction startAction, AnimationState.AnimationEndAction endAction) {
            this.target = target;
            this.startAction = startAction;
            this.endAction = endAction;
        }

        void add(Entry entry) {
            entry.group = this;
            remaining++;
        }

        void start() {
            if (!started) {
                started = true;
                if (startAction != null) {
                    startAction.onStart(target);
                }
            }
        }

        void entryDone(boolean entryCancelled, boolean entrySuperseded) {
            cancelled |= entryCancelled;
            superseded |= entrySuperseded;
            if (--remaining == 0 && endAction != null && !superseded) {
                endAction.onEnd(target, cancelled);
            }
        }
    }

    private static final class Slot {
        float queuedTarget;
        int queued;
        Entry lastQueued;
        float value;
        float runningTarget;
        int running;
    }

    /** One started chain, driven by a single ValueAnimator over the chain's total time. */
    private static final class Run implements ValueAnimator.AnimatorUpdateListener {
        private final List<BaseAdditiveAnimator<?, ?>> steps;
        private ValueAnimator animator;
        private long total;
        private boolean repeating;
        private boolean starting;
        private boolean finished;

        Run(List<BaseAdditiveAnimator<?, ?>> steps) {
            this.steps = new ArrayList<>(steps);
        }

        void start() {
            int repeatCount = 0;
            int repeatMode = ValueAnimator.RESTART;
            for (BaseAdditiveAnimator<?, ?> step : steps) {
                step.mRun = this;
                step.computeOffset();
                total = Math.max(total, step.mOffset + step.length());
                if (step.mRepeatCount != 0 && repeatCount == 0) {
                    repeatCount = step.mRepeatCount;
                    repeatMode = step.mRepeatMode;
                }
            }
            repeating = repeatCount != 0;
            RUNS.add(this);

            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(total);
            animator.setRepeatCount(repeatCount);
            animator.setRepeatMode(repeatMode);
            animator.addUpdateListener(this);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finishAll();
                }
            });
            // Values at time 0 are applied at once; entries and steps finish from the next frame on.
            starting = true;
            frame(0f, false);
            animator.start();
            starting = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (!finished) {
                frame((Float) animation.getAnimatedValue() * total, false);
            }
        }

        private void frame(float time, boolean last) {
            boolean allEnded = true;
            for (BaseAdditiveAnimator<?, ?> step : steps) {
                if (step.mEnded) {
                    continue;
                }
                if (!step.mBegun) {
                    if (time < step.mOffset && !last) {
                        allEnded = false;
                        continue;
                    }
                    step.beginStep();
                }
                boolean allDone = true;
                for (Entry entry : new ArrayList<>(step.mEntries)) {
                    if (entry.done) {
                        continue;
                    }
                    float entryStart = step.mOffset + entry.delay;
                    if (time < entryStart && !last) {
                        allDone = false;
                        continue;
                    }
                    if (!entry.begun) {
                        beginEntry(entry);
                    }
                    long duration = step.durationOf(entry);
                    float raw = last || duration <= 0 ? 1f : Math.max(0f, Math.min(1f, (time - entryStart) / duration));
                    applyEntry(entry, step.interpolatorOf(entry).getInterpolation(raw));
                    if (raw >= 1f && !repeating && !starting) {
                        finishEntry(entry, false, true);
                    } else {
                        allDone = false;
                    }
                }
                if (step.mApplier != null) {
                    step.mApplier.run();
                }
                if (!step.mSkipRequestLayout) {
                    requestLayouts(step);
                }
                if (allDone && !repeating && !starting) {
                    step.endStep();
                } else {
                    allEnded = false;
                }
            }
            if (allEnded) {
                done();
            }
        }

        private static void requestLayouts(BaseAdditiveAnimator<?, ?> step) {
            for (Entry entry : step.mEntries) {
                if (entry.target instanceof View) {
                    ((View) entry.target).requestLayout();
                }
            }
        }

        private void finishAll() {
            if (finished) {
                return;
            }
            if (!repeating) {
                frame(total, true);
            }
            for (BaseAdditiveAnimator<?, ?> step : steps) {
                if (!step.mBegun) {
                    step.beginStep();
                }
                for (Entry entry : new ArrayList<>(step.mEntries)) {
                    finishEntry(entry, false, !repeating);
                }
                step.endStep();
            }
            done();
        }

        void cancel(Object target, String propertyName) {
            if (finished) {
                return;
            }
            boolean pending = false;
            for (BaseAdditiveAnimator<?, ?> step : steps) {
                for (Entry entry : new ArrayList<>(step.mEntries)) {
                    if (entry.done) {
                        continue;
                    }
                    boolean matches = entry.target == target && (propertyName == null
                            || (entry.property != null && propertyName.equals(entry.property.getName())));
                    if (matches) {
                        finishEntry(entry, true, false);
                    } else {
                        pending = true;
                    }
                }
            }
            if (!pending) {
                // Nothing left to animate: the chain ends now, reporting cancellation where it applies.
                for (BaseAdditiveAnimator<?, ?> step : steps) {
                    step.endStep();
                }
                done();
                animator.cancel();
            }
        }

        private void done() {
            if (!finished) {
                finished = true;
                RUNS.remove(this);
            }
        }
    }

    // endregion
}
