/*
 * Replaces the parent's TreeSet rebuild with a single linear merge of two sorted sequences, the
 * current words array and an incoming batch. It runs under the parent's mutex, so queries never
 * see a partly built array. It relies on the batch already being in ascending word order with no
 * repeated words, since it neither sorts nor deduplicates the batch. While merging, it temporarily
 * raises the calling thread's priority.
 */
package com.zalnevik.core.memorycache;

import com.zalnevik.core.WordRecord;
import com.zalnevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class SortedFrequencyMemoryTable extends FrequencyMemoryTable
{
    private final static Logger logger = Logger.getLogger(SortedFrequencyMemoryTable.class.getSimpleName());

    /**
     * Merges the sorted new words into the sorted table; on equal words the existing record is kept.
     */
    @Override
    public void processMoreWordsAvailable(Collection<? extends WordRecord> newWords, boolean moreWordsAvailable)
    {
        logger.debug("processMoreWordsAvailable() words count: {0}, more: {1}", newWords.size(), moreWordsAvailable);

        // Saved before locking so the caller's priority can be put back after the merge.
        int priority = Thread.currentThread().getPriority();

        synchronized (mutex)
        {
            // Raised only while the lock is held, so the merge that blocks other table users
            // finishes sooner.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            long timestamp = System.currentTimeMillis();

            Iterator<? extends WordRecord> itNew = newWords.iterator();
            Iterator<? extends WordRecord> itWords = Arrays.asList(words).iterator();

            boolean hasNext = false;

            WordRecord nextNew = null;

            if (itNew.hasNext())
            {
                nextNew = itNew.next();
                hasNext = true;
            }

            WordRecord nextWords = null;

            if (itWords.hasNext())
            {
                nextWords = itWords.next();
                hasNext = true;
            }

            // With an empty table the batch is adopted as is, which is only correct because the
            // batch is expected to be sorted and free of repeats.
            if (words.length == 0 && nextNew != null)
            {
                words = newWords.toArray(new WordRecord[newWords.size()]);
                hasNext = false;
            }

            if (hasNext)
            {
                ArrayList<WordRecord> arr = new ArrayList<WordRecord>();

                while (hasNext)
                {
                    if (nextNew != null && nextWords != null)
                    {
                        // Compares with String.compareTo directly, so this order has to agree with
                        // the word comparator the parent's binary searches use.
                        int res = nextWords.word.compareTo(nextNew.word);

                        // On ties the existing record is taken and both sides advance, so the
                        // current frequency survives. Example: existing [b, d] merged with new [a,
                        // b, c] gives a, b (existing), c, d.
                        if (res <= 0)
                        {
                            arr.add(nextWords);
                            if (itWords.hasNext())
                            {
                                nextWords = itWords.next();
                            }
                            else
                            {
                                nextWords = null;
                                // Once a side is exhausted its iterator is nulled; the
                                // single-sided branches below touch only the side that still has
                                // records.
                                itWords = null;
                            }

                            if (res == 0)
                            {
                                if (itNew.hasNext())
                                {
                                    nextNew = itNew.next();
                                }
                                else
                                {
                                    nextNew = null;
                                    itNew = null;
                                }
                            }
                        }
                        else
                        {
                            arr.add(nextNew);
                            if (itNew.hasNext())
                            {
                                nextNew = itNew.next();
                            }
                            else
                            {
                                nextNew = null;
                                itNew = null;
                            }
                        }
                    }
                    else if (nextNew == null && nextWords == null)
                    {
                        hasNext = false;
                    }
                    else if (nextNew != null)
                    {
                        // Only new records remain, so the rest of that iterator is copied in one
                        // pass.
                        arr.add(nextNew);

                        while (itNew.hasNext())
                        {
                            arr.add(itNew.next());
                        }

                        nextNew = null;
                    }
                    else
                    {
                        // Only existing records remain, so the rest of the old array is copied in
                        // one pass.
                        arr.add(nextWords);

                        while (itWords.hasNext())
                        {
                            arr.add(itWords.next());
                        }

                        nextWords = null;
                    }
                }

                words = arr.toArray(new WordRecord[arr.size()]);
            }

            logger.debug("processMoreWordsAvailable total time:  {0}", System.currentTimeMillis() - timestamp);
        }
        
        // Restored after the lock is released.
        Thread.currentThread().setPriority(priority);
    }
}
