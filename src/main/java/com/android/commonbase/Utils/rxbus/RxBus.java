package com.android.commonbase.Utils.rxbus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: events are posted under a tag and received by the subscribers of that tag.
 * Subscribers get the events posted after they subscribed, on the posting thread.
 */
public class RxBus {
    private static volatile RxBus sInstance;

    /**
     * toSerialized lets several threads post at once without calling subscribers concurrently.
     */
    private final Subject<TaggedEvent> mBus = PublishSubject.<TaggedEvent>create().toSerialized();

    public static RxBus getInstance() {
        // Double-checked creation; the volatile field makes the finished bus visible to all
        // threads.
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    /**
     * Posts the event to the subscribers of the tag.
     */
    public void post(Object tag, Object event) {
        mBus.onNext(new TaggedEvent(tag, event));
    }

    /**
     * Posts an event that carries only its tag: the tag itself is the event.
     */
    public void postByClass(String tag) {
        // Example: postByClass("refresh") posts the string "refresh" under the tag "refresh".
        post(tag, tag);
    }

    /**
     * Events posted under the tag. With a type, only events of that type are passed on (cast to
     * it); with a null type every event of the tag is passed on.
     */
    public <T> Observable<T> toObservable(final Object tag, final Class<T> type) {
        return mBus.filter(new Predicate<TaggedEvent>() {
            @Override
            public boolean test(TaggedEvent e) {
                // Tags are compared with equals, so equal strings match. A null tag matches only
                // events posted with a null tag.
                boolean sameTag = tag == null ? e.tag == null : tag.equals(e.tag);
                // Events of the tag with another type are skipped without error.
                return sameTag && (type == null || type.isInstance(e.event));
            }
        }).map(new Function<TaggedEvent, T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T apply(TaggedEvent e) {
                // With a null type this cast is unchecked. An event of the wrong type fails only
                // where the subscriber uses it.
                return (T) e.event;
            }
        });
    }

    /** An event with the tag it was posted under. */
    private static class TaggedEvent {
        final Object tag;
        final Object event;

        TaggedEvent(Object tag, Object event) {
            this.tag = tag;
            this.event = event;
        }
    }
}
