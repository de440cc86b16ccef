/*
 * Holds parsed XML as a list of records, one per outer element, where each record is a list of
 * strings lined up by index with ITags. AddOuterTagContent opens a new record and inner values are
 * written only into the last record, so records are filled one at a time in order.
 * ContentItemAsString and AsString render records as name: value lines.
 */
package com.lanneria.dangerchel;

import java.util.ArrayList;

public class XMLContent extends ArrayList<ArrayList>
{
    public ArrayList<String> ITags;
    private String OTag;

    public XMLContent(String OuterTag, ArrayList<String> InnerTags)
    {
        OTag = OuterTag;
        if (InnerTags == null)
        {
            // With no inner tags the outer tag is the only column, so each record holds just its
            // text.
            ITags = new ArrayList<>();
            ITags.add(OTag);
        } else
        {
            ITags = (ArrayList<String>) InnerTags.clone();
        }
    }

    public boolean AddTagContent(String TagName, String TagText)
    {
        boolean res;
        if (TagName.equals(OTag))
        {
            AddOuterTagContent(TagText);
            res = true;
        } else
        {
            res = AddInnerTagContent(TagName, TagText);
        }
        return res;
    }

    public boolean AddOuterTagContent(String TagText)
    {
        // The new record starts as a copy of the tag names, so a slot never filled keeps its tag
        // name as its value; with ITags [title, link] and only title read as Foo, the record is
        // [Foo, link].
        ArrayList<String> CurrentOuterTag = (ArrayList<String>) ITags.clone();
        this.add(CurrentOuterTag);
        // Only stores the text when the outer tag is itself one of the columns; otherwise the
        // record is left as the copied names.
        AddInnerTagContent(OTag, TagText);
        return true;
    }

    public boolean AddInnerTagContent(String TagName, String TagText)
    {
        boolean res = true;
        if (HasInnerTag(TagName))
        {
            // Always writes into the last record, so at least one record must exist first; a
            // repeated inner tag overwrites the earlier value in that record.
            int CurrentIndex = this.size() - 1;
            ArrayList<String> CurrentTag = this.get(CurrentIndex);
            int InnerTagIndex = ITags.indexOf(TagName);
            CurrentTag.set(InnerTagIndex, TagText);
        } else
        {
            res = false;
        }
        return res;
    }

    public boolean HasInnerTag(String TagName)
    {
        return ITags.contains(TagName);
    }

    public String AsString()
    {
        StringBuilder Result = new StringBuilder();
        for (int i = 0; i < this.size(); i++)
        {
            // Each record already ends with a newline, so this extra one leaves a blank line
            // between records.
            Result.append(ContentItemAsString(i) + "\n");
        }
        return Result.toString();
    }

    public String ContentItemAsString(Integer ItemIndex)
    {
        String Result = "";
        // An out-of-range index gives an empty string.
        if (ItemIndex > -1 && ItemIndex < this.size())
        {
            ArrayList<String> CurrentOutTag = this.get(ItemIndex);
            StringBuilder ResultBuilder = new StringBuilder();
            for (int i = 0; i < CurrentOutTag.size(); i++)
            {
                ResultBuilder.append(ITags.get(i) + ": " + CurrentOutTag.get(i) + "\n");
            }
            Result = ResultBuilder.toString();
        }
        return Result;
    }
}
