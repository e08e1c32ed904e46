/*
 * Small display record for one team: its id, name, a time and the leader's name. The single
 * constructor sets all four, and setters can change them later.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

public class ResearchTeamSummary {
    /**
     * The =null initializers are always overwritten by the only constructor, so they never show
     * after construction.
     */
    private String teamId=null;      //团队id
    private String teamName=null;    //团队名称
    private String researchTime=null;     //调查时间
    private String leader=null;      //领队名称

    /**
     * Arguments are positional: create_time becomes researchTime and principal_name becomes
     * leader. All four are Strings, so passing them in the wrong order still compiles.
     */
    public ResearchTeamSummary(String id, String name, String create_time, String principal_name) {
        this.teamId = id;
        this.teamName = name;
        this.researchTime =create_time;
        this.leader = principal_name;
    }
    public String getLeader() {
        return leader;
    }

    public String getResearchTime() {
        return researchTime;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setResearchTime(String researchTime) {
        this.researchTime = researchTime;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
