package sdk.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sdk.coroutines.Continuation;
import sdk.functions.Function2;
import sdk.lang.Unit;

public abstract class SequenceBuilders {

    /**
     * Every iteration runs block afresh with a collector (also its continuation). Plain Java
     * cannot suspend the block, so it runs to its end when iteration starts, and what it emitted
     * is handed out in order.
     */
    public static Sequence generate(Function2 block) {
        return () -> {
            Generator generator = new Generator();
            block.invoke(generator, generator);
            return generator.values.iterator();
        };
    }

    private static final class Generator extends SequenceCollector implements Continuation {
        private final List values = new ArrayList();

        @Override
        public Object emit(Object value, Continuation continuation) {
            values.add(value);
            return Unit.INSTANCE;
        }

        @Override
        public Object emitAll(Iterator iterator, Continuation continuation) {
            while (iterator.hasNext()) values.add(iterator.next());
            return Unit.INSTANCE;
        }
    }
}
